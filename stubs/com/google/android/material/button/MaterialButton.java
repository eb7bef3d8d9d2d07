/*
 * Stand-in for material's MaterialButton over the framework Button: the stroke (width and colour)
 * is drawn as a ring in the button's foreground.
 */
package com.google.android.material.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class MaterialButton extends Button {
    private int strokeWidth;
    private ColorStateList strokeColor = ColorStateList.valueOf(Color.TRANSPARENT);

    public MaterialButton(Context context) {
        super(context);
    }

    public MaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
        updateStroke();
    }

    public void setStrokeColor(ColorStateList color) {
        strokeColor = color;
        updateStroke();
    }

    private void updateStroke() {
        GradientDrawable ring = new GradientDrawable();
        ring.setStroke(strokeWidth, strokeColor);
        setForeground(strokeWidth > 0 ? ring : null);
    }
}
