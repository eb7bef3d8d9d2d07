/*
 * Restyles the video player's retry-button outline as focus moves onto or off it. On focus the
 * stroke turns opaque white (-1 as ARGB) and takes the focused width. On losing focus it returns
 * to the colour list and width captured at construction. The button is read from the activity on
 * every call, so btnRetry must be set before any focus change, or the listener throws.
 */
package app.ui;

import android.content.res.ColorStateList;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.privavel.reelcast.VideoPlayerActivity;

public final class RetryButtonFocusListener implements View.OnFocusChangeListener {
    public final VideoPlayerActivity activity;
    public final ColorStateList defaultStroke;
    public final int focusedStrokeWidth;
    public final int defaultStrokeWidth;

    public RetryButtonFocusListener(VideoPlayerActivity activity, ColorStateList defaultStroke, int focusedStrokeWidth, int defaultStrokeWidth) {
        this.activity = activity;
        this.defaultStroke = defaultStroke;
        this.focusedStrokeWidth = focusedStrokeWidth;
        this.defaultStrokeWidth = defaultStrokeWidth;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int mode = VideoPlayerActivity.DEFAULT_MODE;
        MaterialButton retryButton = activity.btnRetry;
        if (retryButton == null) {
            r7.h_2.W("btnRetry");
            throw null;
        }
        retryButton.setStrokeColor(hasFocus ? ColorStateList.valueOf(-1) : defaultStroke);
        MaterialButton retryButton2 = activity.btnRetry;
        if (retryButton2 == null) {
            r7.h_2.W("btnRetry");
            throw null;
        }
        retryButton2.setStrokeWidth(hasFocus ? this.focusedStrokeWidth : this.defaultStrokeWidth);
    }
}
