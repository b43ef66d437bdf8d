/*
 * Builds an ActionDisplayer for one activity. Its init block creates an action-definition fetcher
 * and a legacy embedded-feedback builder, then wires both into the displayer together with a
 * provider that wraps the activity.
 */
package app.display

import android.app.Activity
import app.actiondef.ActionDefinitionFetcher
import com.pririmex.expsdk.voc.legacyvoc.EmbeddedFeedbackCreativeBuilder
import java.io.File
import library.LibraryVersion
import library.LibraryVersionProvider
import app.valuetype.KeyValueStorage
import storage.PersistedStorageHolder

internal class ActionDisplayFactory(
    activity: Activity,
    brandId: String,
    projectId: String,
    persistedStorage: KeyValueStorage,
) {
    val actionDisplayer: ActionDisplayer

    init {
        // The same cache path goes to the fetcher as a string and to the builder as a File, so
        // both use one directory.
        val cacheDir = activity.cacheDir.absolutePath

        val actionClient = ActionDefinitionFetcher(
            brandId = brandId,
            projectId = projectId,
            libraryVersionProvider = LibraryVersionProvider(),
            cacheDirectory = cacheDir,
        )

        val displayManager = EmbeddedFeedbackCreativeBuilder(
            brandId,
            projectId,
            LibraryVersion.CURRENT,
            activity,
            File(cacheDir),
            PersistedStorageHolder(persistedStorage),
        )

        actionDisplayer = ActionDisplayer(
            currentActivityProvider = CurrentActivityProvider(localActivity = activity),
            actionDefinitionClient = actionClient,
            legacyDisplayManager = displayManager
        )
    }
}
