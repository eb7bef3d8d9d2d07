/*
 * Submits the authentication form when the keyboard's done action fires, by forwarding the editor
 * action to the owning AuthActivity.
 */
package app.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.privavel.reelcast.AuthActivity;

public final class AuthEditorActionListener implements TextView.OnEditorActionListener {
    public final AuthActivity activity;

    public AuthEditorActionListener(AuthActivity authActivity) {

        this.activity = authActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        AuthActivity authActivity = this.activity;
        // 6 is EditorInfo.IME_ACTION_DONE
        if (actionId == 6) {
            authActivity.submit();
            // Returning true consumes the action. Any other action id returns false, so the
            // default handling still runs.
            return true;
        }
        return false;
    }
}
