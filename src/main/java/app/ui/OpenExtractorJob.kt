/*
 * Runs an update check for the activity, then hands the result, the enabled flag and the callback
 * to UpdateResultHandler on the main dispatcher.
 */
package app.ui

import android.app.Activity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OpenExtractorJob(
    private val activity: Activity,
    private val enabled: Boolean,
    private val callback: d8.l_2?
) {

    suspend fun run() {
        val result = UpdateManager.checkForUpdate(activity)
        // The follow-up job is switched onto the main thread because the update check ran on
        // whatever dispatcher called run.
        withContext(Dispatchers.Main) {
            UpdateResultHandler(activity, result, enabled, callback, null).invoke(null, null)
        }
    }
}
