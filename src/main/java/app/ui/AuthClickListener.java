/*
 * Handles clicks for three sign-in screen actions with one listener class, picking the action by
 * the mode fixed at construction: mode 0 closes the activity, mode 1 starts the activity's sign-in
 * attempt, and any other mode shows the loading state and launches a Google sign-in coroutine.
 */
package app.ui;

import android.view.View;

import com.privavel.reelcast.AuthActivity;

import async.CoroutineLaunchers;
import lifecycle.LifecycleScopes;
import runtime.KotlinIntrinsics;

public final class AuthClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; only 0 and 1 are matched exactly, so every other value, for
     * example 2, takes the Google sign-in path.
     */
    public final int mode;
    public final AuthActivity activity;

    public AuthClickListener(AuthActivity authActivity, int i) {
        this.mode = i;
        this.activity = authActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        AuthActivity authActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = AuthActivity.INITIAL_VALUE;
                KotlinIntrinsics.checkNotNullParameter(authActivity, "this$0");
                authActivity.finish();
                return;
            case 1:
                int i3 = AuthActivity.INITIAL_VALUE;
                KotlinIntrinsics.checkNotNullParameter(authActivity, "this$0");
                authActivity.attemptSignIn();
                return;
            default:
                int i4 = AuthActivity.INITIAL_VALUE;
                KotlinIntrinsics.checkNotNullParameter(authActivity, "this$0");
                // Loading is switched on before the coroutine is launched, so the screen shows
                // progress before any sign-in work starts.
                authActivity.setLoading(true);
                // The coroutine runs in the scope taken from the activity's lifecycle rather than
                // in a global scope.
                CoroutineLaunchers.launch(LifecycleScopes.getLifecycleScope(authActivity), null, new GoogleSignInCoroutine(authActivity, null), 3);
                return;
        }
    }
}
