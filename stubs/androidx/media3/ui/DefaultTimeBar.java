/* Stand-in for media3-ui's DefaultTimeBar: a SeekBar with the key step the code sets. */
package androidx.media3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class DefaultTimeBar extends SeekBar {
    private long keyTimeIncrement = 5000L;

    public DefaultTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyTimeIncrement(long ms) {
        keyTimeIncrement = ms;
    }

    public long getKeyTimeIncrement() {
        return keyTimeIncrement;
    }
}
