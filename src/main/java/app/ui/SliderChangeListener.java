/*
 * Shows the dragged slider position and the total now-playing duration in the time label as
 * "position / duration". This happens only for changes flagged by the boolean argument and only
 * once a positive duration is known.
 */
package app.ui;

import android.widget.TextView;

import com.google.android.material.slider.Slider;
import com.privavel.reelcast.MainActivity;

import app.schema.ShareRecordUtils;

public final class SliderChangeListener implements k6.a_2 {
    public final MainActivity activity;

    public SliderChangeListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void a(Object obj, float f, boolean z) {
        MainActivity mainActivity = this.activity;
        l7.b_2.h(mainActivity, "this$0");
        l7.b_2.h((Slider) obj, "<anonymous parameter 0>");
        if (z && mainActivity.nowPlayingDurationMs > 0) {
            long duration = mainActivity.nowPlayingDurationMs;
            // The slider value is in seconds and becomes milliseconds before a7.g0_2.k is applied
            // with bounds 0 and the duration. For example, 65.5 becomes 65500.
            String formatPosition = ShareRecordUtils.formatPosition(a7.g0_2.k((long) (f * 1000), 0L, duration));
            String formatPosition2 = ShareRecordUtils.formatPosition(mainActivity.nowPlayingDurationMs);
            TextView textView = mainActivity.tvNpTime;
            if (textView != null) {
                textView.setText(formatPosition + " / " + formatPosition2);
            } else {
                l7.b_2.H("tvNpTime");
                throw null;
            }
        }
    }
}
