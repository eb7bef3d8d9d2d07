/*
 * Stand-in for com.google.android.material.button.MaterialButton over android.widget.Button. Its
 * background is a rounded GradientDrawable that keeps the fill (background color or tint), the
 * stroke width (layout attribute strokeWidth) and the stroke color; the icon is the start compound drawable, tinted by iconTint.
 * While disabled, the fill and the word are drawn dimmed.
 */
package com.google.android.material.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

public class MaterialButton extends Button {
    private final GradientDrawable shape = new GradientDrawable();
    private int strokeWidth;
    private ColorStateList strokeColor;

    public MaterialButton(Context context) {
        this(context, null);
    }

    public MaterialButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public MaterialButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shape.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        boolean ownBackground = attrs != null
                && attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background") != null;
        if (!ownBackground) {
            ColorStateList tint = getBackgroundTintList();
            if (tint == null) {
                TypedValue value = new TypedValue();
                // Without a tint, the fill falls back to the theme's android:colorAccent, while
                // Material's button takes its fill from colorPrimary through its style.
                boolean found = context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true);
                tint = ColorStateList.valueOf(found ? value.data : 0xFF6200EE);
            }
            shape.setColor(tint);
            // strokeWidth is the only Material attribute read from the layout; strokeColor,
            // cornerRadius, icon and iconTint are ignored here, though Material's button reads
            // them.
            int strokeAttr = getResources().getIdentifier("strokeWidth", "attr", context.getPackageName());
            if (attrs != null && strokeAttr != 0) {
                TypedArray values = context.obtainStyledAttributes(attrs, new int[] {strokeAttr});
                strokeWidth = values.getDimensionPixelSize(0, 0);
                values.recycle();
            }
            super.setBackgroundTintList(null);
            setBackground(shape);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (isEnabled()) {
            super.draw(canvas);
            return;
        }
        int layer = canvas.saveLayerAlpha(null, 97);
        super.draw(canvas);
        canvas.restoreToCount(layer);
    }

    @Override
    public void setBackgroundColor(int color) {
        shape.setColor(color);
        setBackground(shape);
    }

    @Override
    public void setBackgroundTintList(ColorStateList tint) {
        shape.setColor(tint != null ? tint : ColorStateList.valueOf(0));
        setBackground(shape);
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
        applyStroke();
    }

    public ColorStateList getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(ColorStateList color) {
        strokeColor = color;
        applyStroke();
    }

    public void setCornerRadius(int radius) {
        shape.setCornerRadius(radius);
        invalidate();
    }

    private void applyStroke() {
        shape.setStroke(strokeWidth, strokeColor != null ? strokeColor : ColorStateList.valueOf(0));
        setBackground(shape);
    }

    public void setIconResource(int resId) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(resId == 0 ? null : getContext().getDrawable(resId), null, null, null);
    }

    public ColorStateList getIconTint() {
        return getCompoundDrawableTintList();
    }

    public void setIconTint(ColorStateList tint) {
        setCompoundDrawableTintList(tint);
    }

    public int getIconPadding() {
        return getCompoundDrawablePadding();
    }

    public void setIconPadding(int padding) {
        setCompoundDrawablePadding(padding);
    }
}
