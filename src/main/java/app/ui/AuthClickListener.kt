/*
 * Acts as a click listener whose stored value picks the action: 0 finishes the auth activity, 1
 * calls submit, and any other value shows loading and launches Google sign-in in the activity's
 * lifecycle scope.
 */
package app.ui

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.privavel.reelcast.AuthActivity
import kotlinx.coroutines.launch

class AuthClickListener(
    private val activity: AuthActivity,
    private val focused: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (focused) {
            0 -> {
                activity.finish()
            }
            1 -> {
                activity.submit()
            }
            else -> {
                activity.setLoading(true)
                activity.lifecycleScope.launch {
                    GoogleSignInCoroutine(activity)
                }
            }
        }
    }
}
