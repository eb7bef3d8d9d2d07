/*
 * Stand-in for Google ID's GoogleIdTokenCredential: the Google ID token read from the data of a
 * CustomCredential of type TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.
 */
package com.google.android.libraries.identity.googleid

import android.os.Bundle

class GoogleIdTokenCredential(val idToken: String) {
    companion object {
        const val TYPE_GOOGLE_ID_TOKEN_CREDENTIAL = "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL"
        const val BUNDLE_KEY_ID_TOKEN = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN"

        @JvmStatic
        fun createFrom(data: Bundle): GoogleIdTokenCredential =
            GoogleIdTokenCredential(requireNotNull(data.getString(BUNDLE_KEY_ID_TOKEN)) { "no Google ID token" })
    }
}
