/*
 * Click listener for the TV search screen whose code picks one of five actions: wipe the recent
 * searches, show the keyboard, close the screen, clear the query, or run the search.
 */
package app.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.privavel.reelcast.TvSearchActivity;

public final class TvSearchClickListener implements View.OnClickListener {
    public final int action;
    public final TvSearchActivity activity;

    public TvSearchClickListener(TvSearchActivity tvSearchActivity, int i10) {
        this.action = i10;
        this.activity = tvSearchActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i10 = this.action;
        TvSearchActivity tvSearchActivity = this.activity;
        switch (i10) {
            case 0:
                // Removes only the recent_searches key, and apply commits asynchronously. The list
                // is then refreshed and focus goes back to the search field.
                tvSearchActivity.historyManager.prefs.edit().remove("recent_searches").apply();
                tvSearchActivity.refreshRecentSearches();
                tvSearchActivity.edtSearch.requestFocus();
                break;
            case 1: {
                Object systemService = tvSearchActivity.getSystemService("input_method");
                // Same instanceof guard as elsewhere: showSoftInput is skipped when the service is
                // not an InputMethodManager.
                InputMethodManager manager = systemService instanceof InputMethodManager
                        ? (InputMethodManager) systemService : null;
                if (manager != null) {
                    manager.showSoftInput(tvSearchActivity.edtSearch, InputMethodManager.SHOW_IMPLICIT);
                }
                break;
            }
            case 2:
                // The keyboard tied to the search field is hidden first, then the activity
                // finishes.
                tvSearchActivity.hideKeyboard(tvSearchActivity.edtSearch);
                tvSearchActivity.finish();
                break;
            case 3:
                // Clears the query and hides the keyboard, but keeps focus on the field so the
                // next key press lands there.
                tvSearchActivity.edtSearch.setText("");
                tvSearchActivity.hideKeyboard(tvSearchActivity.edtSearch);
                tvSearchActivity.edtSearch.requestFocus();
                break;
            default:
                // Any code above 3 (the submit button) runs the search.
                tvSearchActivity.performSearch();
                break;
        }
    }
}
