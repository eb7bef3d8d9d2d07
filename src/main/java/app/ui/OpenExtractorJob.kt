/*
 * Runs an update check for the activity, then hands the result, the enabled flag and the callback
 * to UpdateCheckToastJob on the main dispatcher.
 */
package app.ui

import android.app.Activity
import app.update.UpdateCheckResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OpenExtractorJob(
    private val activity: Activity,
    private val enabled: Boolean,
    private val callback: (UpdateCheckResult) -> Unit
) {

    suspend fun run() {
        val result = UpdateManager.checkForUpdate(activity)
        // The follow-up job is switched onto the main thread because the update check ran on
        // whatever dispatcher called run.
        withContext(Dispatchers.Main) {
            UpdateCheckToastJob(activity, result, enabled, callback)()
        }
    }
}
