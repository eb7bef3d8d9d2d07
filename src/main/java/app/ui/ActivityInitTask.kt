/*
 * Loads the local video config and an update manager in the caller's coroutine context, then runs
 * ActivityInitWork with both on the main dispatcher.
 */
package app.ui

import android.app.Activity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ActivityInitTask(
    private val activity: Activity,
) {
    suspend fun run() {
        val config = VideoSecurity.loadLocalConfig(activity)
        val updateManager = UpdateManager.create(activity)
        withContext(Dispatchers.Main) { ActivityInitWork(activity, config, updateManager).run() }
    }
}
