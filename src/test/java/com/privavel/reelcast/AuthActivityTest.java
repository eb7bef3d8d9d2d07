/*
 * Drives the sign-in screen under Robolectric against seeded FirebaseAuth accounts and a device
 * Google token set on CredentialManager. Each test starts signed out with no device token, opens
 * the screen through open() and fills the fields with type(). It submits by button, keyboard
 * action or Google button, then idles the main looper so the sign-in outcome shows. Success is
 * checked as a current user, a toast, RESULT_OK and a finishing screen. Failure is checked as
 * error text, with the screen left open, the button enabled and no user.
 */
package com.privavel.reelcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.credentials.CredentialManager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {
    private final FirebaseAuth auth = FirebaseAuth.getInstance();

    @Before
    public void signedOutWithNoGoogleAccount() {
        auth.signOut();
        // Without a device token the Google button has no credential to use, which the no-account
        // Google test relies on.
        CredentialManager.setDeviceGoogleIdToken(null);
    }

    private static AuthActivity open(boolean required) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class).putExtra("extra_required", required);
        // setup() creates, starts and resumes the screen, so its views exist before any field is
        // typed into.
        return Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
    }

    private static void type(AuthActivity screen, String email, String password) {
        ((EditText) screen.findViewById(R.id.edt_auth_email)).setText(email);
        ((EditText) screen.findViewById(R.id.edt_auth_password)).setText(password);
    }

    private static void idle() {
        // The outcome of a sign-in is seen only after this runs, which lets tests check the
        // in-progress state first.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int visibility(AuthActivity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void seededEmailAccountSignsInAndReturnsOk() {
        String uid = auth.seedAccount("ana@example.com", "s3cret!");
        AuthActivity screen = open(true);
        type(screen, "ana@example.com", "s3cret!");

        screen.findViewById(R.id.btn_auth_submit).performClick();
        // Checked before idle(): the progress bar is up while the sign-in is still pending.
        assertEquals(View.VISIBLE, visibility(screen, R.id.progress_auth));
        idle();

        FirebaseUser user = auth.getCurrentUser();
        assertEquals(uid, user.getUid());
        assertEquals("ana@example.com", user.getEmail());
        assertEquals("Signed in as ana@example.com", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        assertEquals(View.GONE, visibility(screen, R.id.progress_auth));
    }

    @Test
    public void failedSignInShowsTheErrorAndStays() {
        auth.seedAccount("bo@example.com", "right-pass");
        AuthActivity screen = open(false);
        TextView error = screen.findViewById(R.id.tv_auth_error);
        EditText password = screen.findViewById(R.id.edt_auth_password);

        type(screen, "bo@example.com", "wrong-pass");
        // IME_ACTION_DONE on the password field submits the same way as the button.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals("The password is invalid or the user does not have a password.", error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());

        // Same screen, second try: an unknown address replaces the earlier error text.
        type(screen, "nobody@example.com", "right-pass");
        screen.findViewById(R.id.btn_auth_submit).performClick();
        idle();
        assertTrue(error.getText().toString().startsWith("There is no user record"));

        // An empty password gives the prompt to fill both fields rather than an account error.
        type(screen, "bo@example.com", "");
        screen.findViewById(R.id.btn_auth_submit).performClick();
        idle();
        assertEquals("Please enter your email and password.", error.getText().toString());

        // After three failures the screen is back to plain input: spinner hidden, button enabled,
        // not finishing and nobody signed in.
        assertEquals(View.GONE, visibility(screen, R.id.progress_auth));
        assertTrue(screen.findViewById(R.id.btn_auth_submit).isEnabled());
        assertFalse(screen.isFinishing());
        assertNull(auth.getCurrentUser());
    }

    @Test
    public void googleAccountOnTheDeviceSignsIn() {
        // seedGoogleAccount returns the token the device then offers, so the Google button can
        // sign in without typing.
        CredentialManager.setDeviceGoogleIdToken(auth.seedGoogleAccount("cam@gmail.com"));
        AuthActivity screen = open(true);

        screen.findViewById(R.id.btn_auth_google).performClick();
        assertEquals(View.VISIBLE, visibility(screen, R.id.progress_auth));
        idle();

        assertEquals("cam@gmail.com", auth.getCurrentUser().getEmail());
        assertEquals("Signed in as cam@gmail.com", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        assertEquals(View.GONE, visibility(screen, R.id.progress_auth));
    }

    @Test
    public void googleWithNoAccountOnTheDeviceSaysSoAndStays() {
        AuthActivity screen = open(true);

        screen.findViewById(R.id.btn_auth_google).performClick();
        idle();

        // With the token set to null in setup, the Google button ends in this error and leaves no
        // user.
        assertEquals("No credentials available", ((TextView) screen.findViewById(R.id.tv_auth_error)).getText().toString());
        assertEquals(View.VISIBLE, visibility(screen, R.id.tv_auth_error));
        assertEquals(View.GONE, visibility(screen, R.id.progress_auth));
        assertFalse(screen.isFinishing());
        assertNull(auth.getCurrentUser());
    }

    /** Robolectric records finish and finishAffinity alike; this tells them apart. */
    @Implements(Activity.class)
    public static class AffinityShadow extends ShadowActivity {
        /**
         * Static so the test reads it through the class; it keeps its value between tests, so the
         * test resets it before use.
         */
        static boolean affinityFinished;

        @Implementation
        @Override
        protected void finishAffinity() {
            affinityFinished = true;
            // The shadow's own finishAffinity still runs, so isFinishing() reports true as it
            // would after a real call.
            super.finishAffinity();
        }
    }

    @Test
    @Config(shadows = AffinityShadow.class)
    public void backOnRequiredSignInLeavesTheApp() {
        AuthActivity screen = open(true);
        AffinityShadow.affinityFinished = false;

        screen.onBackPressed();

        assertTrue(AffinityShadow.affinityFinished);
        assertTrue(screen.isFinishing());
        // No result was set before Back, so the default RESULT_CANCELED is what the caller
        // receives.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertNull(auth.getCurrentUser());
    }
}
