package app.ui

import android.widget.Toast
import com.privavel.reelcast.MainActivity

/**
 * Action run against [activity]: 1 reports a failed extraction, any other value
 * refreshes the activity while it is still alive.
 */
internal class MainActionRunnable(
    private val activity: MainActivity,
    private val i: Int
) : () -> Unit {
    override fun invoke() {
        // Codes 0 and any value other than 1 both refresh the activity, and only while it is
        // neither finishing nor destroyed.
        when (i) {
            0 -> {
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.refreshContent()
                }
            }
            1 -> {
                // Clears the pending request before showing the failure toast.
                MainActivity.clearPendingRequest(activity)
                Toast.makeText(activity, "Unable to extract video. Please ensure the Reel is Public.", Toast.LENGTH_LONG).show()
            }
            else -> {
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.refreshContent()
                }
            }
        }
    }
}
