/* Stand-in for androidx.credentials' GetCredentialException: a credential request that failed. */
package androidx.credentials.exceptions

open class GetCredentialException(message: String?) : Exception(message)
