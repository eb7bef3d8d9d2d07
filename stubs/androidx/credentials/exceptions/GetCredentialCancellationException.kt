/* Stand-in for androidx.credentials' GetCredentialCancellationException: the user dismissed the request. */
package androidx.credentials.exceptions

class GetCredentialCancellationException(errorMessage: CharSequence?) : GetCredentialException(errorMessage)
