/*
 * Acts as a callback that shows the msg_error_extract string as a toast and then finishes the
 * share activity.
 */
package app.ui

import com.privavel.reelcast.R
import com.privavel.reelcast.ShareActivity

class ShareErrorHandler(
    private val activity: ShareActivity,
    private val accessFlags: Int
) : () -> Unit {
    override fun invoke() {
        // Whether accessFlags is zero or not, the toast and finish are the same.
        when (accessFlags) {
            0 -> {
                val msg = activity.getString(R.string.msg_error_extract)
                activity.showToast(msg)
                activity.finish()
            }
            else -> {
                val msg = activity.getString(R.string.msg_error_extract)
                activity.showToast(msg)
                activity.finish()
            }
        }
    }
}
