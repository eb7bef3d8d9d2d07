/*
 * Fetches the security config and then an update check result, one after the other, and passes
 * both to UpdateCheckJob on the main thread.
 */
package app.ui

import android.app.Activity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OpenDetailsJob(private val activity: Activity) {

    suspend fun run() {
        val config = SecurityManager.fetchSecurityConfig(activity)

        val result = UpdateManager.checkForUpdate(activity)

        withContext(Dispatchers.Main) {
            UpdateCheckJob(activity, config, result, null).invoke(null, null)
        }
    }
}
