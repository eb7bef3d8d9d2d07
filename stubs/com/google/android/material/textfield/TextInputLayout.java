/*
 * Stand-in for com.google.android.material.textfield.TextInputLayout over a horizontal
 * LinearLayout: the first EditText added is its field (getEditText) and fills the row; the hint
 * and hint colors go to that field; the outlined box is a GradientDrawable background whose stroke
 * takes the box color for the current state and the focused or unfocused width; an end icon
 * button appears once it has a click listener.
 */
package com.google.android.material.textfield;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class TextInputLayout extends LinearLayout {
    private final GradientDrawable box = new GradientDrawable();
    private EditText editText;
    private ImageButton endIcon;
    private ColorStateList boxStrokeColor = ColorStateList.valueOf(0xFF808080);
    private ColorStateList defaultHintTextColor;
    private int boxStrokeWidth = 1;
    private int boxStrokeWidthFocused = 2;
    private boolean endIconCheckable = true;

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        box.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        box.setColor(0);
        setBackground(box);
        updateBox();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The first EditText goes straight into this horizontal row, where the library wraps it in
        // an inner frame.
        if (editText == null && child instanceof EditText) {
            editText = (EditText) child;
            LayoutParams row = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            super.addView(child, endIcon != null ? 0 : index, row);
            defaultHintTextColor = editText.getHintTextColors();
            OnFocusChangeListener previous = editText.getOnFocusChangeListener();
            editText.setOnFocusChangeListener((v, hasFocus) -> {
                updateBox();
                if (previous != null) previous.onFocusChange(v, hasFocus);
            });
            return;
        }
        super.addView(child, index, params);
    }

    private void updateBox() {
        boolean focused = editText != null && editText.hasFocus();
        int[] state = focused ? new int[] {android.R.attr.state_focused} : new int[0];
        box.setStroke(focused ? boxStrokeWidthFocused : boxStrokeWidth,
                boxStrokeColor.getColorForState(state, boxStrokeColor.getDefaultColor()));
        invalidate();
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * The hint goes on the field itself, where the library keeps it on the layout as a floating
     * label.
     */
    public void setHint(CharSequence hint) {
        if (editText != null) editText.setHint(hint);
    }

    public CharSequence getHint() {
        return editText != null ? editText.getHint() : null;
    }

    public void setHintTextColor(ColorStateList color) {
        if (editText != null) editText.setHintTextColor(color);
    }

    public ColorStateList getDefaultHintTextColor() {
        return defaultHintTextColor;
    }

    public void setDefaultHintTextColor(ColorStateList color) {
        defaultHintTextColor = color;
        setHintTextColor(color);
    }

    public void setBoxStrokeColorStateList(ColorStateList color) {
        boxStrokeColor = color;
        updateBox();
    }

    public void setBoxStrokeWidth(int width) {
        boxStrokeWidth = width;
        updateBox();
    }

    public void setBoxStrokeWidthFocused(int width) {
        boxStrokeWidthFocused = width;
        updateBox();
    }

    /**
     * The first call adds an arrow button, where the library shows an end icon only according to
     * its end icon mode.
     */
    public void setEndIconOnClickListener(View.OnClickListener listener) {
        if (endIcon == null) {
            endIcon = new ImageButton(getContext());
            endIcon.setImageResource(android.R.drawable.arrow_down_float);
            endIcon.setBackground(null);
            super.addView(endIcon, -1, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        endIcon.setOnClickListener(listener);
    }

    /**
     * Only stored; nothing here reads it.
     */
    public void setEndIconCheckable(boolean checkable) {
        endIconCheckable = checkable;
    }

    public boolean isEndIconCheckable() {
        return endIconCheckable;
    }
}
