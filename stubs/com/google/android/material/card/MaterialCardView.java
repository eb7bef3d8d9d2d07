/*
 * Stand-in for com.google.android.material.card.MaterialCardView over FrameLayout. The card is a
 * rounded GradientDrawable background keeping the fill, corner radius, stroke width and stroke
 * color; the elevation is the view's own.
 */
package com.google.android.material.card;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

public class MaterialCardView extends FrameLayout {
    private final GradientDrawable shape = new GradientDrawable();
    private ColorStateList fill;
    private int strokeWidth;
    private ColorStateList strokeColor = ColorStateList.valueOf(0);
    private float radius;

    public MaterialCardView(Context context) {
        this(context, null);
    }

    public MaterialCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No card attribute of the layout (cardBackgroundColor, cardCornerRadius, strokeWidth,
        // strokeColor, cardElevation) is read here, though Material's card reads all of them.
        radius = 12 * getResources().getDisplayMetrics().density;
        shape.setCornerRadius(radius);
        TypedValue surface = new TypedValue();
        int attr = getResources().getIdentifier("colorSurface", "attr", context.getPackageName());
        boolean found = attr != 0 && context.getTheme().resolveAttribute(attr, surface, true);
        fill = ColorStateList.valueOf(found ? surface.data : 0xFFFFFFFF);
        shape.setColor(fill);
        setBackground(shape);
        setClipToOutline(true);
    }

    public void setCardBackgroundColor(int color) {
        setCardBackgroundColor(ColorStateList.valueOf(color));
    }

    public void setCardBackgroundColor(ColorStateList color) {
        fill = color != null ? color : ColorStateList.valueOf(0);
        shape.setColor(fill);
        invalidate();
    }

    public ColorStateList getCardBackgroundColor() {
        return fill;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
        shape.setStroke(strokeWidth, strokeColor);
        invalidate();
    }

    public int getStrokeColor() {
        return strokeColor.getDefaultColor();
    }

    public ColorStateList getStrokeColorStateList() {
        return strokeColor;
    }

    public void setStrokeColor(int color) {
        setStrokeColor(ColorStateList.valueOf(color));
    }

    public void setStrokeColor(ColorStateList color) {
        strokeColor = color != null ? color : ColorStateList.valueOf(0);
        shape.setStroke(strokeWidth, strokeColor);
        invalidate();
    }

    public float getCardElevation() {
        return getElevation();
    }

    public void setCardElevation(float elevation) {
        setElevation(elevation);
    }
}
