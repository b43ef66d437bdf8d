/*
 * Runs SDK auto-initialization from the provider's onCreate, using the application context. A
 * started flag on AutoInit is checked once without a lock and again inside a lock on
 * AutoInit.instance, so only the first caller runs tryAutoInit. Later calls, and a context that is
 * not an Application, are logged and answered with false. The query, type, insert, delete and
 * update methods return null or zero, so the provider serves no data.
 */
package com.pririmex.expsdk.core.internal.autoinit

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import com.pririmex.expsdk.common.logger.LogTag
import com.pririmex.expsdk.common.logger.PririmexLog
import init.AutoInit
import init.AutoInitProvider

/**
 * Content provider that triggers the SDK's auto-initialization once, when the provider is created.
 */
class PririmexAutoInitContentProvider: ContentProvider() {

    override fun onCreate(): Boolean {
        // The context is null before the provider is attached; null fails the Application check
        // below and takes the skip branch.
        val context = context?.applicationContext
        return if (context is Application) {
            AutoInitProvider(context)

            // This first check, made without the lock, lets later calls return without taking the
            // lock.
            if (AutoInit.started) {
                PririmexLog.log(
                    LogTag.LIFECYCLE,
                    "Auto-init called multiple times: ignoring subsequent calls.",
                    emptyMap()
                )

                false
            } else {
                synchronized(AutoInit.instance) {
                    // Checked again under the lock, because another thread may have set the flag
                    // after the first check and before this one got the lock.
                    if (!AutoInit.started) {
                        // The flag is set before tryAutoInit runs, so a nested call on the same
                        // thread sees started and is skipped.
                        AutoInit.started = true
                        AutoInit.tryAutoInit(context)
                    } else {
                        PririmexLog.log(
                            LogTag.LIFECYCLE,
                            "Auto-init called multiple times: ignoring subsequent calls.",
                            emptyMap()
                        )

                        false
                    }
                }
            }
        } else {
            PririmexLog.log(
                LogTag.LIFECYCLE,
                "Auto-init skipped: failed to retrieve the application context.",
                emptyMap()
            )

            false
        }
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }
}
