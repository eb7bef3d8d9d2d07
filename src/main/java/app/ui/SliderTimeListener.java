/*
 * Updates MainActivity's time label while the now-playing slider changes. It writes the position
 * and the total duration as two formatted values joined by " / ".
 */
package app.ui;

import android.widget.TextView;

import com.google.android.material.slider.Slider;
import com.privavel.reelcast.MainActivity;

import java.util.regex.Pattern;

import app.firestore.proto.RecordListHelper;

// Shows the seek position while the user drags the now-playing slider.
public final class SliderTimeListener implements j6.a_2 {
    public final MainActivity activity;

    public SliderTimeListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void a(Object slider, float f, boolean z) {
        Slider slider2 = (Slider) slider;
        
        Pattern DIACRITICS_PATTERN = MainActivity.DIACRITICS_PATTERN;
        MainActivity this$0 = this.activity;
        r7.h_2.p(this$0, "this$0");
        r7.h_2.p(slider2, "<anonymous parameter 0>");
        // Only calls with z true and a positive durationMs update the label; otherwise the label
        // keeps its text.
        if (z && this$0.durationMs > 0) {
            // f is multiplied by 1000 and truncated, so 12.5 gives 12500. That value is passed to
            // z4.a_2.u with 0 and durationMs before formatting.
            long positionMs = z4.a_2.u((long) (f * 1000), 0L, this$0.durationMs);
            String formatDuration = RecordListHelper.formatDuration(positionMs);
            String durationStr = RecordListHelper.formatDuration(this$0.durationMs);
            TextView npTime = this$0.tvNpTime;
            // A null tvNpTime ends in the throw, so this listener must run only after the activity
            // has bound that view.
            if (npTime != null) {
                npTime.setText(formatDuration + " / " + durationStr);
            } else {
                r7.h_2.W("tvNpTime");
                throw null;
            }
        }
    }
}
