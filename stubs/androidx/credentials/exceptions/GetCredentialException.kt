/* Stand-in for androidx.credentials' GetCredentialException: a credential request that failed, and the type of failure. */
package androidx.credentials.exceptions

abstract class GetCredentialException(val type: String, errorMessage: CharSequence?) : Exception(errorMessage?.toString())
