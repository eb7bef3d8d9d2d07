/*
 * A Runnable that gives focus to its ListView when run. Both kind values do the same work: they
 * check lv through r7.h_2.p and then call requestFocus.
 */
package app.ui;

import android.widget.ListView;

import com.privavel.reelcast.MainActivity;

import java.util.regex.Pattern;

public final class RequestFocusRunnable implements Runnable {
    public final int kind;
    public final ListView lv;

    /**
     * The argument order is the list first and kind second.
     */
    public RequestFocusRunnable(ListView lv, int kind) {
        this.kind = kind;
        this.lv = lv;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                r7.h_2.p(lv, "$lv");
                lv.requestFocus();
                break;
            default:
                Pattern pattern = MainActivity.DIACRITICS_PATTERN;
                r7.h_2.p(lv, "$lv");
                lv.requestFocus();
                break;
        }
    }
}
