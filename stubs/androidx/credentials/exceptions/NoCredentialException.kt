/* Stand-in for androidx.credentials' NoCredentialException: no credential on the device fits the request. */
package androidx.credentials.exceptions

class NoCredentialException(errorMessage: CharSequence?) : GetCredentialException(errorMessage)
