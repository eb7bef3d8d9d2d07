/*
 * Runs one UI step after video extraction, chosen by kind: kind 1 reports the failure and tells
 * the user, and every other kind only refreshes the history list.
 */
package app.ui

import android.widget.Toast
import com.privavel.reelcast.MainActivity

class ExtractResultAction(private val activity: MainActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // The history list is refreshed only while the activity is alive, so a late
                // callback never touches a finishing or destroyed activity.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.refreshHistoryList()
                }
            }
            1 -> {
                com.privavel.reelcast.MainActivity.Companion.refreshOnMainThread(activity)
                // The cause is null because this path has no exception to pass, only the fact that
                // both paths failed.
                ErrorTelemetry.report(
                        activity,
                        "extraction",
                        "SNIFFER_EXTRACT_FAILED",
                        "Unable to extract video via direct and sniffer paths",
                        null
                )
                Toast.makeText(
                                activity,
                                "Unable to extract video. Please ensure the Reel is Public.",
                                Toast.LENGTH_LONG
                        )
                        .show()
            }
            else -> {
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.refreshHistoryList()
                }
            }
        }
    }
}
