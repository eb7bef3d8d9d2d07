/* Stand-in for androidx.credentials' GetCredentialCancellationException: the user dismissed the request. */
package androidx.credentials.exceptions

class GetCredentialCancellationException(message: String?) : GetCredentialException(message)
