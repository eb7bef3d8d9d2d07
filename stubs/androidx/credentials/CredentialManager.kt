/*
 * Stand-in for androidx.credentials' CredentialManager (a sign-in service, not rebuilt). The
 * "device" holds at most one Google account: a run or a test puts its ID token there with
 * setDeviceGoogleIdToken (FirebaseAuth.seedGoogleAccount gives one). getCredential answers on the
 * main thread after the call, as the account picker would: the account's Google ID token
 * credential for a request with a GetGoogleIdOption; with no account, no credential is available
 * (NoCredentialException, as the service reports it).
 */
package androidx.credentials

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class CredentialManager private constructor() {
    suspend fun getCredential(context: Context, request: GetCredentialRequest): GetCredentialResponse =
        suspendCancellableCoroutine { cont ->
            Handler(Looper.getMainLooper()).post {
                val token = deviceGoogleIdToken
                if (token == null || request.credentialOptions.none { it is GetGoogleIdOption }) {
                    cont.resumeWithException(NoCredentialException("No credentials available"))
                } else {
                    val data = Bundle().apply { putString(GoogleIdTokenCredential.BUNDLE_KEY_ID_TOKEN, token) }
                    cont.resume(GetCredentialResponse(CustomCredential(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data)))
                }
            }
        }

    companion object {
        @Volatile
        private var deviceGoogleIdToken: String? = null

        @JvmStatic
        fun create(context: Context): CredentialManager = CredentialManager()

        /** Puts a Google account (its ID token) on the device; null removes it. */
        @JvmStatic
        fun setDeviceGoogleIdToken(idToken: String?) {
            deviceGoogleIdToken = idToken
        }
    }
}
