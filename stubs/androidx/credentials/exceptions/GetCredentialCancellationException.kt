/* Stand-in for androidx.credentials' GetCredentialCancellationException: the user dismissed the request. */
package androidx.credentials.exceptions

class GetCredentialCancellationException(errorMessage: CharSequence?) :
    GetCredentialException("android.credentials.GetCredentialException.TYPE_USER_CANCELED", errorMessage)
