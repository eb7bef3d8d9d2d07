/*
 * Restyles VideoPlayerActivity's retry button on focus change, switching stroke color, stroke
 * width and scale between focused and default values. The default stroke color and both widths
 * come from the constructor, while the focused stroke color is a fixed value in code. The button
 * is fetched from the activity again at each step.
 */
package app.ui;

import android.content.res.ColorStateList;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.privavel.reelcast.VideoPlayerActivity;

import l7.b_2;

public final class RetryFocusListener implements View.OnFocusChangeListener {
    public final VideoPlayerActivity $context;
    public final ColorStateList $retryDefaultStroke;
    public final int $retryFocusStrokeWidth;
    public final int $retryDefaultStrokeWidth;

    public RetryFocusListener(VideoPlayerActivity videoPlayerActivity, ColorStateList retryDefaultStroke, int retryFocusStrokeWidth, int retryDefaultStrokeWidth) {
        this.$context = videoPlayerActivity;
        this.$retryDefaultStroke = retryDefaultStroke;
        this.$retryFocusStrokeWidth = retryFocusStrokeWidth;
        this.$retryDefaultStrokeWidth = retryDefaultStrokeWidth;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        int requestCode = VideoPlayerActivity.REQUEST_CODE;
        VideoPlayerActivity videoPlayerActivity = this.$context;
        b_2.h(videoPlayerActivity, "this$0");
        ColorStateList retryDefaultStroke = this.$retryDefaultStroke;
        b_2.h(retryDefaultStroke, "$retryDefaultStroke");
        MaterialButton strokeButton = videoPlayerActivity.btnRetry;
        // A null btnRetry makes the handler throw at this first check, before any style has
        // changed.
        if (strokeButton == null) {
            b_2.H("btnRetry");
            throw null;
        }
        strokeButton.setStrokeColor(hasFocus ? ColorStateList.valueOf(-1) : retryDefaultStroke);
        MaterialButton widthButton = videoPlayerActivity.btnRetry;
        if (widthButton == null) {
            b_2.H("btnRetry");
            throw null;
        }
        widthButton.setStrokeWidth(hasFocus ? this.$retryFocusStrokeWidth : this.$retryDefaultStrokeWidth);
        // Focus scales the button to 1.05, a 5% growth, over 100 ms; losing focus animates it back
        // to 1.0. Unlike the refresh and speed listeners, the background tint is left untouched.
        float scale = hasFocus ? 1.05f : 1.0f;
        MaterialButton animatedButton = videoPlayerActivity.btnRetry;
        if (animatedButton == null) {
            b_2.H("btnRetry");
            throw null;
        }
        animatedButton.animate().scaleX(scale).scaleY(scale).setDuration(100L).start();
    }
}
