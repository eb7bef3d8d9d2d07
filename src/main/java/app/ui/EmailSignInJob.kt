/*
 * Signs a user in with email and password through the auth object held by AuthActivity, awaiting
 * the task from a coroutine. On success it shows a toast, reports RESULT_OK and finishes the
 * activity. On any exception but a cancellation it logs a warning and shows the error message.
 */
package app.ui

import android.app.Activity
import android.util.Log
import android.widget.Toast
import com.privavel.reelcast.AuthActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.tasks.await

class EmailSignInJob(
    private val activity: AuthActivity,
    private val email: String,
    private val password: String
) {

    suspend fun run() {
        try {
            val result = activity.auth.signInWithEmailAndPassword(email, password).await()
            // Falls back to the entered email when the returned user or its email is null.
            val emailShown = result.user?.email ?: email
            Toast.makeText(activity, "Signed in as $emailShown", Toast.LENGTH_SHORT).show()
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Log.w("AuthActivity", "Email auth failed", e)
            // Uses a generic message when the exception has no localized message.
            val msg = e.localizedMessage ?: "Authentication failed."
            activity.showError(msg)
        } finally {
            // Clears the loading state whether sign-in succeeded or failed.
            activity.setLoading(false)
        }
    }
}
