/*
 * Calls the owning activity's hideKeyboard whenever focus moves to a view that is not an EditText.
 * The owner is ArchiveActivity for kind 0 and TvSearchActivity for any other kind. It is cast by
 * kind, so the constructor arguments must match.
 */
package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.privavel.reelcast.ArchiveActivity;
import com.privavel.reelcast.TvSearchActivity;

import java.util.regex.Pattern;

public final class SearchFocusListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
    public final int kind;
    public final androidx.appcompat.app.n_2 owner;

    public SearchFocusListener(androidx.appcompat.app.n_2 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        switch (kind) {
            case 0:
                ArchiveActivity activity = (ArchiveActivity) owner;
                Pattern archivePattern = ArchiveActivity.DIACRITICS_PATTERN;
                // Focus landing on any EditText leaves the keyboard alone.
                if (newFocus instanceof EditText) {
                    return;
                }
                // No focused view: fall back to the search field
                if (newFocus == null) {
                    newFocus = activity.edtSearch;
                }
                activity.hideKeyboard(newFocus);
                return;
            default:
                TvSearchActivity searchActivity = (TvSearchActivity) owner;
                Pattern searchPattern = TvSearchActivity.COMBINING_MARKS;
                if (newFocus instanceof EditText) {
                    return;
                }
                // Same fallback as in the archive branch, so hideKeyboard always receives a view
                // even when focus is cleared.
                if (newFocus == null) {
                    newFocus = searchActivity.edtSearch;
                }
                searchActivity.hideKeyboard(newFocus);
        }
    }
}
