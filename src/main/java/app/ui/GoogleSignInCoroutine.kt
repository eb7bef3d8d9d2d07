/*
 * Runs Google Sign-In through Credential Manager and exchanges the returned Google ID token for a
 * Firebase credential on the activity's auth instance. On success it shows the account email, sets
 * RESULT_OK and finishes the activity. Failures are reported through showError, except user
 * cancellation, which is only logged. The finally block clears the loading state on every path.
 */
package app.ui

import android.app.Activity
import android.util.Log
import android.widget.Toast
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.firebase.auth.GoogleAuthProvider
import com.privavel.reelcast.AuthActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.tasks.await

suspend fun GoogleSignInCoroutine(activity: AuthActivity) {
    try {
        val credentialManager = CredentialManager.create(activity)
        
        // Passing false to setFilterByAuthorizedAccounts offers every Google account on the
        // device, not just previously authorized ones. Turning auto-select off makes the user
        // choose each time.
        val googleIdOption = GetGoogleIdOption.Builder()
            .setFilterByAuthorizedAccounts(false)
            .setServerClientId("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
            .setAutoSelectEnabled(false)
            .build()

        val request = GetCredentialRequest.Builder()
            .addCredentialOption(googleIdOption)
            .build()

        // Suspends until the user picks an account. A failure or dismissal throws a
        // GetCredentialException subclass.
        val result = credentialManager.getCredential(activity, request)
        val credential = result.credential

        // Only Google ID token credentials are accepted. Any other returned type is reported as
        // unsupported.
        if (credential is CustomCredential && 
            credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
            
            val tokenCredential = GoogleIdTokenCredential.createFrom(credential.data)
            // Only the ID token is passed; the access token argument is null.
            val firebaseCredential = GoogleAuthProvider.getCredential(tokenCredential.idToken, null)
            // await suspends on the Firebase task. If sign-in fails, the exception falls to the
            // generic Exception handler.
            val authResult = activity.auth.signInWithCredential(firebaseCredential).await()
            
            // A user with no email still gets a readable toast.
            val userEmail = authResult.user?.email ?: "Google User"
            Toast.makeText(activity, "Signed in as $userEmail", Toast.LENGTH_SHORT).show()
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        } else {
            activity.showError("Unsupported credential type returned.")
        }
    } catch (e: GetCredentialCancellationException) {
        Log.d("AuthActivity", "Google Sign-In cancelled by user")
    } catch (e: GetCredentialException) {
        Log.w("AuthActivity", "Google Sign-In failed: ${e.message}")
        // Messages containing either fragment get the fixed registration hint. Other messages use
        // the localized text or a generic fallback.
        val errorMsg = if (e.message?.contains("28444") == true || e.message?.contains("10:") == true) {
            "Google Sign-In error 10: Please register SHA-1 fingerprint for com.privavel.reelcast in Firebase Console."
        } else {
            e.localizedMessage ?: "Google Sign-In failed."
        }
        activity.showError(errorMsg)
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        Log.e("AuthActivity", "Google Sign-In error", e)
        activity.showError(e.localizedMessage ?: "Google Sign-In failed.")
    } finally {
        activity.setLoading(false)
    }
}
