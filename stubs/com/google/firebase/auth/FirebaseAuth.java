/*
 * Stand-in for Firebase Auth (a sign-in service, not rebuilt): an in-process account table that a
 * run or a test seeds. A seeded email with its password, or the ID token of a seeded Google
 * account, signs that user in; anything else fails with a message. Sign-out works. Like the
 * service, it answers later: the task completes on the main looper.
 */
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private final Map<String, FirebaseUser> googleTokens = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Seeds an email account; returns its uid. */
    public synchronized String seedAccount(String email, String password) {
        passwords.put(email, password);
        return user(email).getUid();
    }

    /** Seeds a Google account; returns the ID token that Google's sign-in would hand out for it. */
    public synchronized String seedGoogleAccount(String email) {
        String token = "google-id-token-" + UUID.randomUUID();
        googleTokens.put(token, user(email));
        return token;
    }

    private FirebaseUser user(String email) {
        return users.computeIfAbsent(email, e -> new FirebaseUser(UUID.randomUUID().toString().replace("-", ""), e));
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user;
        synchronized (this) {
            String expected = passwords.get(email);
            user = expected != null && expected.equals(password) ? users.get(email) : null;
        }
        return complete(user, expected(email) ? "The password is invalid or the user does not have a password."
                : "There is no user record corresponding to this identifier. The user may have been deleted.");
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        FirebaseUser user;
        synchronized (this) {
            user = googleTokens.get(credential.idToken());
        }
        return complete(user, "The supplied auth credential is malformed or has expired.");
    }

    private synchronized boolean expected(String email) {
        return passwords.containsKey(email);
    }

    private Task<AuthResult> complete(FirebaseUser user, String failure) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (user == null) {
                source.setException(new FirebaseAuthException(failure));
            } else {
                synchronized (this) {
                    currentUser = user;
                }
                source.setResult(() -> user);
            }
        });
        return source.getTask();
    }
}
