/*
 * Runnable that performs one step on the main activity, chosen by its code: open the media route
 * dialog, end the extraction loading state, focus the history search with the keyboard, or request
 * the initial focus.
 */
package app.ui;

import android.view.inputmethod.InputMethodManager;

import com.privavel.reelcast.MainActivity;

public final class MainActionRunnable implements Runnable {
    public final int action;
    public final MainActivity activity;

    public MainActionRunnable(MainActivity mainActivity, int i10) {
        this.action = i10;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i10 = this.action;
        MainActivity mainActivity = this.activity;
        switch (i10) {
            case 0:
                mainActivity.mediaRouteButton.showDialog();
                break;
            case 1:
                // Hides the loader and re-enables cast and paste together, so both buttons come
                // back as soon as loading ends.
                mainActivity.layoutExtractLoading.setVisibility(android.view.View.GONE);
                mainActivity.btnCast.setEnabled(true);
                mainActivity.btnPaste.setEnabled(true);
                break;
            case 2: {
                // Focus goes to the field before showSoftInput, which targets that same field.
                mainActivity.edtHistorySearch.requestFocus();
                Object systemService = mainActivity.getSystemService("input_method");
                // The instanceof check means a missing service or one of another type skips
                // showSoftInput instead of throwing.
                InputMethodManager manager = systemService instanceof InputMethodManager
                        ? (InputMethodManager) systemService : null;
                if (manager != null) {
                    manager.showSoftInput(mainActivity.edtHistorySearch, InputMethodManager.SHOW_IMPLICIT);
                }
                break;
            }
            default:
                // Any code other than 0, 1 or 2 lands here.
                mainActivity.requestInitialFocus();
                break;
        }
    }
}
