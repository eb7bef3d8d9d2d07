/*
 * Signs in with email and password by awaiting the auth task. On success it shows a toast, sets
 * RESULT_OK and finishes; on failure it shows an error, and loading is cleared either way.
 */
package app.ui

import android.app.Activity
import android.util.Log
import android.widget.Toast
import com.privavel.reelcast.AuthActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.tasks.await

// Coroutine for email sign-in
suspend fun emailSignInCoroutine(activity: AuthActivity, email: String, password: String) {
    try {
        val authResult = activity.auth.signInWithEmailAndPassword(email, password).await()
        // Uses the typed email when the user or its email is null.
        val displayName = authResult.user?.email ?: email
        Toast.makeText(
            activity,
            "Signed in as $displayName",
            Toast.LENGTH_SHORT
        ).show()
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    } catch (ex: Exception) {
        // Rethrown so that cancellation is not shown as a sign-in error.
        if (ex is CancellationException) throw ex
        Log.w("AuthActivity", "Email auth failed", ex)
        activity.showError(ex.localizedMessage ?: "Authentication failed.")
    } finally {
        activity.setLoading(false)
    }
}
