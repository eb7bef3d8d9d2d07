/*
 * Reacts to D-pad and enter keys on a search field, with type 0 serving ArchiveActivity and any
 * other type serving TvSearchActivity. Key-down events show or hide the soft keyboard on the
 * activity's search EditText. Every path returns false, so the view still performs its normal key
 * handling afterwards.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.privavel.reelcast.ArchiveActivity;
import com.privavel.reelcast.TvSearchActivity;

import java.util.regex.Pattern;

public final class SearchKeyListener implements View.OnKeyListener {
    public final int type;

    /**
     * Cast to ArchiveActivity or TvSearchActivity according to type. A type that does not match
     * the activity class fails with ClassCastException.
     */
    public final androidx.appcompat.app.n_2 activity;

    public SearchKeyListener(androidx.appcompat.app.n_2 activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (this.type) {
            case 0:
                ArchiveActivity this$0 = (ArchiveActivity) this.activity;
                Pattern pattern = ArchiveActivity.DIACRITICS_PATTERN;
                r7.h_2.p(this$0, "this$0");
                EditText editText = null;
                // ArchiveActivity reacts only in TV mode and only to key-down (action 0), so each
                // press is handled once rather than again on key-up.
                if (this$0.isTvMode && event.getAction() == 0) {
                    // Back (key code 4) hides the keyboard.
                    if (keyCode != 4) {
                        // D-pad down (code 20) hides the keyboard.
                        if (keyCode != 20) {
                            // D-pad centre (23) and enter (66) open the keyboard. Any other key
                            // returns false untouched.
                            if (keyCode != 23 && keyCode != 66) {
                                return false;
                            }
                            EditText editText2 = this$0.edtSearch;
                            if (editText2 != null) {
                                this$0.showKeyboard(editText2);
                                return false;
                            } else {
                                r7.h_2.W("edtSearch");
                                throw null;
                            }
                        }
                        EditText editText3 = this$0.edtSearch;
                        if (editText3 != null) {
                            editText = editText3;
                            this$0.hideKeyboard(editText);
                            return false;
                        } else {
                            r7.h_2.W("edtSearch");
                            throw null;
                        }
                    }
                    editText = this$0.edtSearch;
                    if (editText != null) {
                        this$0.hideKeyboard(editText);
                    } else {
                        r7.h_2.W("edtSearch");
                        throw null;
                    }
                }
                return false;
            default:
                TvSearchActivity this$02 = (TvSearchActivity) this.activity;
                Pattern pattern2 = TvSearchActivity.COMBINING_MARKS;
                r7.h_2.p(this$02, "this$0");
                // Unlike the archive branch, this one does not check TV mode, only key-down.
                if (event.getAction() == 0) {
                    if (keyCode != 20) {
                        if (keyCode == 23 || keyCode == 66) {
                            EditText editText4 = this$02.edtSearch;
                            if (editText4 != null) {
                                InputMethodManager inputMethodManager = null;
                                // The instanceof test leaves inputMethodManager null when the
                                // service is unavailable. The keyboard request is then skipped
                                // without error.
                                Object systemService = this$02.getSystemService("input_method");
                                if (systemService instanceof InputMethodManager) {
                                    inputMethodManager = (InputMethodManager) systemService;
                                }
                                if (inputMethodManager != null) {
                                    inputMethodManager.showSoftInput(editText4, 1);
                                }
                            } else {
                                r7.h_2.W("edtSearch");
                                throw null;
                            }
                        }
                    } else {
                        EditText editText5 = this$02.edtSearch;
                        if (editText5 != null) {
                            this$02.hideKeyboard(editText5);
                        } else {
                            r7.h_2.W("edtSearch");
                            throw null;
                        }
                    }
                }
                return false;
        }
    }
}
