/*
 * Stand-in for Google ID's GetGoogleIdOption and its Builder: asks Credential Manager for a
 * Google ID token. The settings are kept as given.
 */
package com.google.android.libraries.identity.googleid

import androidx.credentials.CredentialOption

class GetGoogleIdOption(
    val filterByAuthorizedAccounts: Boolean,
    val serverClientId: String,
    val autoSelectEnabled: Boolean,
) : CredentialOption() {
    class Builder {
        private var filterByAuthorizedAccounts = true
        private var serverClientId = ""
        private var autoSelectEnabled = false

        fun setFilterByAuthorizedAccounts(filter: Boolean): Builder = apply { filterByAuthorizedAccounts = filter }

        fun setServerClientId(id: String): Builder = apply { serverClientId = id }

        fun setAutoSelectEnabled(enabled: Boolean): Builder = apply { autoSelectEnabled = enabled }

        fun build(): GetGoogleIdOption = GetGoogleIdOption(filterByAuthorizedAccounts, serverClientId, autoSelectEnabled)
    }
}
