/*
 * Focus listener for AuthActivity's submit button. On each focus change it sets a stroke ring and
 * animates the button's scale. It reads the activity's submitButton field each time rather than
 * keeping its own reference.
 */
package app.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;

import com.google.android.material.button.MaterialButton;
import com.privavel.reelcast.AuthActivity;
import kotlin.jvm.internal.Intrinsics;

/** Submit button focus-ring animation (scale 1.03 + white stroke). */
public final class SubmitFocusListener implements android.view.View.OnFocusChangeListener {
    public final AuthActivity activity;
    /**
     * Stroke width used while focused; 0 replaces it when focus leaves, which hides the ring.
     */
    public final int strokeWidth;

    public SubmitFocusListener(AuthActivity activity, int strokeWidth) {
        this.activity = activity;
        this.strokeWidth = strokeWidth;
    }

    @Override
    public void onFocusChange(android.view.View v, boolean hasFocus) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // submitButton is a lateinit-style field, so reading it before the activity assigns it
        // throws UninitializedPropertyAccessException rather than returning null.
        MaterialButton submitButton = activity.submitButton;
        if (submitButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnSubmit");
            throw null;
        }
        submitButton.setStrokeWidth(hasFocus ? strokeWidth : 0);
        submitButton = activity.submitButton;
        if (submitButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnSubmit");
            throw null;
        }
        // The stroke color is the same in both states; only the width toggles the ring.
        submitButton.setStrokeColor(ColorStateList.valueOf(Color.WHITE));
        float targetScale = hasFocus ? 1.03f : 1.0f;
        submitButton = activity.submitButton;
        if (submitButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnSubmit");
            throw null;
        }
        // Starting a new ViewPropertyAnimator animation on scaleX and scaleY cancels one already
        // running, so quick focus changes don't stack; each lasts 100 ms.
        submitButton.animate().scaleX(targetScale).scaleY(targetScale).setDuration(100L).start();
    }
}
