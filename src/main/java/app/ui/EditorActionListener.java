/*
 * Handles the keyboard action key for three screens, chosen by type. Type 0 serves
 * ArchiveActivity, type 1 serves AuthActivity and any other type serves TvSearchActivity.
 * Recognised action ids run the screen's search or submit and return true to consume the event.
 * Any other id returns false, so the default editor behaviour continues.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privavel.reelcast.ArchiveActivity;
import com.privavel.reelcast.AuthActivity;
import com.privavel.reelcast.TvSearchActivity;

import java.util.regex.Pattern;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final int type;
    public final androidx.appcompat.app.n_2 activity;

    public EditorActionListener(androidx.appcompat.app.n_2 activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
        EditText editText = null;
        switch (this.type) {
            case 0:
                ArchiveActivity this$0 = (ArchiveActivity) this.activity;
                Pattern pattern = ArchiveActivity.DIACRITICS_PATTERN;
                r7.h_2.p(this$0, "this$0");
                // Action ids 3 (search) and 6 (done) trigger the archive search.
                if (actionId != 3 && actionId != 6) {
                    return false;
                }

                EditText editText2 = this$0.edtSearch;
                if (editText2 != null) {
                    editText = editText2;
                    this$0.hideKeyboard(editText);
                    View list = this$0.rvArchive;
                    if (list != null) {
                        // The keyboard is hidden first. ArchiveTask in mode 2 is then posted to
                        // the list's queue, so it runs after the current event finishes.
                        list.post(new ArchiveTask(this$0, 2));
                        return true;
                    } else {
                        r7.h_2.W("rvArchive");
                        throw null;
                    }
                } else {
                    r7.h_2.W("edtSearch");
                    throw null;
                }

            case 1:
                AuthActivity this$02 = (AuthActivity) this.activity;
                int defInt = AuthActivity.defaultValue;
                r7.h_2.p(this$02, "this$0");
                // Only the done action (6) submits the form.
                if (actionId != 6) {
                    return false;
                }
                this$02.submit();
                return true;
            default:
                TvSearchActivity this$03 = (TvSearchActivity) this.activity;
                Pattern pattern2 = TvSearchActivity.COMBINING_MARKS;
                r7.h_2.p(this$03, "this$0");
                // Accepts the same search and done ids as the archive branch.
                if (actionId != 3 && actionId != 6) {
                    return false;
                }
                this$03.performSearch();
                return true;
        }
    }
}
