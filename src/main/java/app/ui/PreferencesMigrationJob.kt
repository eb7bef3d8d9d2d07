/*
 * Loads the security config for the activity, then on the main thread runs LockStateCheckTask with
 * that config, the preferences and the callback.
 */
package app.ui

import android.app.Activity
import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PreferencesMigrationJob(
    private val activity: Activity,
    private val preferences: SharedPreferences,
    private val callback: ((Boolean) -> Unit)?
) {
    suspend fun run() {
        val config = SecurityManager.fetchSecurityConfig(activity)
        // The fetch runs in the caller's coroutine context; only the lock check is switched to
        // Main.
        withContext(Dispatchers.Main) {
            LockStateCheckTask(activity, config, preferences, callback, null).invoke(this, null)
        }
    }
}
