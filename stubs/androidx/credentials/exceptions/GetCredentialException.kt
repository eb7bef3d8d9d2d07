/* Stand-in for androidx.credentials' GetCredentialException: a credential request that failed. */
package androidx.credentials.exceptions

abstract class GetCredentialException(errorMessage: CharSequence?) : Exception(errorMessage?.toString())
