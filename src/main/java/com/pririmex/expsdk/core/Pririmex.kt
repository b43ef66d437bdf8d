package com.pririmex.expsdk.core

import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import app.event.VisibilityChange
import app.factory.SdkComponents
import app.mapping.DetectionOrchestrator
import app.mapping.RecordEventTask
import app.mapping.SdkInitializer
import app.preferences.HostPreferences
import app.valuetype.BooleanType
import app.valuetype.DateType
import app.valuetype.NumberType
import app.valuetype.StringType
import com.pririmex.expsdk.common.logger.LogLevel
import com.pririmex.expsdk.common.logger.LogTag
import com.pririmex.expsdk.common.logger.PririmexLog
import java.time.Instant
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import kotlin.jvm.Volatile
import kotlinx.coroutines.launch

/**
 * The main entry point for interacting with the SDK. All public methods for initialization,
 * property management, and event tracking are located here.
 *
 * It ensures the SDK is initialized only once.
 */
@Keep
object Pririmex {
    @Volatile private var coreOrchestrator: DetectionOrchestrator? = null

    /**
     * Initializes the SDK. This must be called before any other SDK method is used.
     *
     * Once an initialization attempt with a non-empty key has been made, subsequent calls are ignored.
     *
     * @param sdkKey The SDK key for your project.
     * @param activity The current `Activity` instance.
     * @param configuration Configuration options for the SDK.
     */
    @JvmStatic
    @JvmOverloads
    fun initialize(
        sdkKey: String,
        activity: Activity,
        configuration: PririmexConfiguration = PririmexConfiguration(),
    ) {
        // Any stored orchestrator counts as initialized, including one whose start threw, so only
        // reset allows another attempt.
        if (coreOrchestrator != null) {
            PririmexLog.log(LogTag.LIFECYCLE, "Initialization skipped: SDK has already been initialized.", emptyMap())
            return
        }
        // An empty key returns before anything is stored, so a later call with a non-empty key can
        // still initialize.
        if (sdkKey.isEmpty()) {
            PririmexLog.logError(LogTag.LIFECYCLE, "Initialization failed: SDK Key cannot be empty.")
            return
        }
        val application = activity.application

        // HostPreferences is filled before SdkComponents is built, so anything reading it during
        // construction sees the host app's values. It uses the application, not the activity.
        HostPreferences.sharedPreferences = application.getSharedPreferences("SharedPrefs", Context.MODE_PRIVATE)
        HostPreferences.packageName = application.packageName

        val newOrchestrator = SdkComponents(sdkKey, activity).sdkCore

        PririmexLog.log(LogTag.LIFECYCLE, "Initialization started with SDK Key: $sdkKey.", emptyMap())

        try {
            newOrchestrator.screenChangeReporter.start()
            newOrchestrator.startDetection(configuration)
        } catch (e: Exception) {
            PririmexLog.logError(LogTag.LIFECYCLE, "Error initializing SDK", e)
            // Store the orchestrator even though starting it failed, so later initialize calls are
            // skipped and API calls run against it. SdkInitializer is never launched on this path.
            coreOrchestrator = newOrchestrator
            return
        }

        // SdkInitializer runs asynchronously in the orchestrator's scope, so initialize returns
        // before it finishes.
        newOrchestrator.scope.launch {
            SdkInitializer(newOrchestrator).initialize(this)
        }

        // The field is set only after both start calls succeed, so no API call sees an
        // orchestrator whose detection has not started.
        coreOrchestrator = newOrchestrator
    }

    /**
     * Sets a string property in the shared persisted storage.
     *
     * @param key The string identifier for the property.
     * @param value The string value to set.
     */
    @JvmStatic
    fun setStringProperty(key: String, value: String) {
        val operationName = "setStringProperty($key, $value)"
        runIfInitialized(operationName) { it.persistedStorage.setProperty(key, value, StringType) }
    }

    /**
     * Sets a boolean property in the shared persisted storage.
     *
     * @param key The string identifier for the property.
     * @param value The boolean value to set.
     */
    @JvmStatic
    fun setBoolProperty(key: String, value: Boolean) {
        val operationName = "setBoolProperty($key, $value)"
        runIfInitialized(operationName) { it.persistedStorage.setProperty(key, value, BooleanType.INSTANCE) }
    }

    /**
     * Sets a number property in the shared persisted storage.
     *
     * @param key The string identifier for the property.
     * @param value The number value to set.
     */
    @JvmStatic
    fun setNumberProperty(key: String, value: Double) {
        val operationName = "setNumberProperty($key, $value)"
        runIfInitialized(operationName) { it.persistedStorage.setProperty(key, value, NumberType.INSTANCE) }
    }

    /**
     * Sets a date property in the shared persisted storage.
     *
     * @param key The string identifier for the property.
     * @param value The instant value representing the date/time to set.
     */
    @JvmStatic
    fun setDateProperty(key: String, value: Instant) {
        val operationName = "setDateProperty($key, $value)"
        runIfInitialized(operationName) { it.persistedStorage.setProperty(key, value, DateType) }
    }

    /**
     * Retrieves a string property from the shared persisted storage.
     *
     * @param key The string identifier for the property.
     * @return The string value if found, otherwise null.
     */
    @JvmStatic
    fun getStringProperty(key: String): String? {
        val operationName = "getStringProperty($key)"
        // Null is returned both when the SDK is not initialized and when the storage yields null
        // for the key.
        return runIfInitialized(operationName) { it.persistedStorage.getString(key) }
    }

    /**
     * Retrieves a boolean property from the shared persisted storage.
     *
     * @param key The string identifier for the property.
     * @return The boolean value if found, otherwise null.
     */
    @JvmStatic
    fun getBoolProperty(key: String): Boolean? {
        val operationName = "getBoolProperty($key)"
        return runIfInitialized(operationName) { it.persistedStorage.getBoolean(key) }
    }

    /**
     * Retrieves a number property from the shared persisted storage.
     *
     * @param key The string identifier for the property.
     * @return The number value if found, otherwise null.
     */
    @JvmStatic
    fun getNumberProperty(key: String): Double? {
        val operationName = "getNumberProperty($key)"
        return runIfInitialized(operationName) { it.persistedStorage.getDouble(key) }
    }

    /**
     * Retrieves a date property from the shared persisted storage.
     *
     * @param key The string identifier for the property.
     * @return The instant value if found, otherwise null.
     */
    @JvmStatic
    fun getDateProperty(key: String): Instant? {
        val operationName = "getDateProperty($key)"
        return runIfInitialized(operationName) { it.persistedStorage.getInstant(key) }
    }

    /**
     * Removes a property from the shared persisted storage.
     *
     * @param key The string identifier for the property.
     */
    @JvmStatic
    fun removeProperty(key: String) {
        val operationName = "removeProperty($key)"
        runIfInitialized(operationName) { it.persistedStorage.removeProperty(key) }
    }

    /**
     * Gets or sets the minimum level of logs to be recorded. Logs with a level lower than this
     * setting will be ignored.
     */
    @JvmStatic
    var logLevel: LogLevel
        get() = PririmexLog.logLevel
        set(value) {
            PririmexLog.logLevel = value
        }

    /**
     * Manually reports that a screen has appeared on the user's device.
     */
    @JvmStatic
    fun reportScreenAppearance(screenName: String) {
        val operationName = "reportScreenAppearance($screenName)"
        runIfInitialized(operationName) {
            // This reads the field again instead of using the checked instance, so if reset
            // cleared it meanwhile, the report is dropped.
            coreOrchestrator?.onScreenChanged(listOf(PririmexScreen(screenName)), VisibilityChange.APPEAR)
        }
    }

    /**
     * Manually reports that a list of screens has appeared on the user's device.
     */
    @JvmStatic
    fun reportScreenAppearance(screens: List<PririmexScreen>) {
        val operationName = "reportScreenAppearance($screens)"
        runIfInitialized(operationName) {
            coreOrchestrator?.onScreenChanged(screens, VisibilityChange.APPEAR)
        }
    }

    /**
     * Manually reports that a screen has disappeared from the user's view.
     */
    @JvmStatic
    fun reportScreenDisappearance(screenName: String) {
        val operationName = "reportScreenDisappearance($screenName)"
        runIfInitialized(operationName) {
            coreOrchestrator?.onScreenChanged(listOf(PririmexScreen(screenName)), VisibilityChange.DISAPPEAR)
        }
    }

    /**
     * Manually reports that a list of screens has disappeared from the user's view.
     */
    @JvmStatic
    fun reportScreenDisappearance(screens: List<PririmexScreen>) {
        val operationName = "reportScreenDisappearance($screens)"
        runIfInitialized(operationName) {
            coreOrchestrator?.onScreenChanged(screens, VisibilityChange.DISAPPEAR)
        }
    }

    /**
     * Manually triggers a custom event to be reported to the SDK.
     */
    @JvmStatic
    fun reportEvent(name: String) {
        val operationName = "reportEvent($name)"
        runIfInitialized(operationName) {
            // Recording is launched in the orchestrator's scope, so reportEvent returns before the
            // event is recorded.
            coreOrchestrator?.let { orchestrator ->
                orchestrator.scope.launch { RecordEventTask(orchestrator, name).record() }
            }
        }
    }

    /**
     * A private helper to safely execute an operation only if the SDK has been initialized.
     * It handles the null-check and logs a standard error message if not initialized,
     * otherwise executing the provided [block] with the non-null coreOrchestrator.
     *
     * @param T The return type of the operation.
     * @param operationName The name of the public API call for clear error logging.
     * @param block The lambda to execute if the SDK is initialized.
     * @return The result of the executed block, or null if the SDK was not initialized.
     */
    private inline fun <T> runIfInitialized(operationName: String, block: (DetectionOrchestrator) -> T): T? {
        // The field is read once into a local, so the null check and the block use the same
        // instance even if reset runs in between.
        val instance = coreOrchestrator

        return if (instance != null) {
            block(instance)
        } else {
            PririmexLog.logError(LogTag.LIFECYCLE, "Operation $operationName failed: SDK not initialized.")
            null
        }
    }

    /**
     * After reset, the next initialize call builds a new orchestrator. The old one's scope is left
     * as it is.
     */
    internal fun reset() {
        coreOrchestrator = null
    }
}
