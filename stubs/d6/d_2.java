/*
 * Stand-in for Material's BaseProgressIndicator (obfuscated d6.d_2) over a horizontal framework
 * ProgressBar: progress, max and indeterminate are the bar's own; the indicator and track colors
 * tint its progress and background layers.
 */
package d6;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class d_2 extends ProgressBar {
    public d_2(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void setIndicatorColor(int... colors) {
        if (colors.length == 0) return;
        ColorStateList tint = ColorStateList.valueOf(colors[0]);
        setProgressTintList(tint);
        setIndeterminateTintList(tint);
    }

    public void setTrackColor(int color) {
        setProgressBackgroundTintList(ColorStateList.valueOf(color));
    }
}
