/* Stand-in for media3-ui's DefaultTimeBar: a SeekBar (progress in ms) whose arrow keys step by the key time the code sets. */
package androidx.media3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.SeekBar;

public class DefaultTimeBar extends SeekBar {
    private long keyTimeIncrement = 5000L;

    public DefaultTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyTimeIncrement(long ms) {
        keyTimeIncrement = ms;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        setKeyProgressIncrement((int) keyTimeIncrement);
        return super.onKeyDown(keyCode, event);
    }
}
