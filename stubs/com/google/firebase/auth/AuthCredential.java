/* Stand-in for Firebase Auth's AuthCredential: a credential from an identity provider. */
package com.google.firebase.auth;

public abstract class AuthCredential {
    abstract String idToken();
}
