/*
 * Shows a slider's value as a whole-number percentage label and, when the third argument is true,
 * stores it as the background blur setting and reapplies the blur on the activity.
 */
package app.ui;

import android.widget.TextView;

import app.schema.IndexUtils;
import com.google.android.material.slider.Slider;
import com.privavel.reelcast.MainActivity;

public final class BlurSliderListener implements k6.a_2 {
    public final TextView percentLabel;
    public final MainActivity activity;

    public BlurSliderListener(TextView textView, MainActivity mainActivity) {
        this.percentLabel = textView;
        this.activity = mainActivity;
    }

    @Override
    public final void a(Object obj, float f, boolean z) {
        Slider slider = (Slider) obj;
        int i = MainActivity.BLUR_DEFAULT;
        MainActivity mainActivity = this.activity;
        l7.b_2.h(mainActivity, "this$0");
        l7.b_2.h(slider, "<anonymous parameter 0>");
        StringBuilder sb = new StringBuilder();
        // The float is cast to int, which truncates toward zero, so 42.9 is shown as "42%".
        sb.append((int) f);
        sb.append('%');
        this.percentLabel.setText(sb.toString());
        // When the flag is false only the label changes and nothing is stored.
        if (z) {
            HistoryManager historyManager = mainActivity.historyManager;
            if (historyManager == null) {
                l7.b_2.H("historyManager");
                throw null;
            }
            // The setting is written under bg_blur_percent before applyBlurBackground is called.
            historyManager.prefs.edit().putInt("bg_blur_percent", IndexUtils.clamp((int) f, 0, 100)).apply();
            mainActivity.applyBlurBackground();
        }
    }
}
