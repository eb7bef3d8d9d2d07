/*
 * Runnable that moves focus to the button given at construction when it runs. All four mode
 * branches end in the same requestFocus call, so the mode value does not change the outcome. The
 * code that schedules the task decides when focus moves.
 */
package app.ui;

import android.widget.Button;

import com.privavel.reelcast.ArchiveActivity;
import com.privavel.reelcast.MainActivity;
import com.privavel.reelcast.TvSearchActivity;

import java.util.regex.Pattern;

public final class FocusRequestTask implements Runnable {
    public final int mode;
    public final Button target;

    public FocusRequestTask(Button button, int mode) {
        this.mode = mode;
        this.target = button;
    }

    @Override
    public final void run() {
        int i = this.mode;
        Button button = this.target;
        switch (i) {
            case 0:
                Pattern pattern = ArchiveActivity.DIACRITICS_PATTERN;
                button.requestFocus();
                return;
            case 1:
                Pattern pattern2 = MainActivity.DIACRITICS_PATTERN;
                button.requestFocus();
                return;
            case 2:
                Pattern pattern3 = MainActivity.DIACRITICS_PATTERN;
                button.requestFocus();
                return;
            default:
                Pattern pattern4 = TvSearchActivity.COMBINING_MARKS;
                button.requestFocus();
                return;
        }
    }
}
