/*
 * Runs CastStarter.prepare in the caller's coroutine context, then switches to the main dispatcher
 * to run a StartCastWorker with the prepared result, the restart flag and the callback.
 */
package app.ui

import android.app.Activity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// ═══════════════════════════════════════════════════════════════════════
// Start casting for the activity; the setup itself runs on the main
// dispatcher.
// ═══════════════════════════════════════════════════════════════════════

class StartCastJob(
        private val activity: Activity,
        private val restart: Boolean,
        private val callback: (Boolean) -> Unit
) {
        suspend fun start() {
                val prepared = CastStarter.prepare(activity)
                // Only the worker is moved to the main thread; prepare runs on whatever dispatcher
                // start() was called from.
                withContext(Dispatchers.Main) {
                        StartCastWorker(
                                activity,
                                prepared,
                                restart,
                                callback
                        ).run()
                }
        }
}
