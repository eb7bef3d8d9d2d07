/*
 * Stand-in for com.google.android.material.chip.Chip over the framework CheckBox. The field s
 * holds the checked-change listener that was set, as Material's Chip keeps it for its own
 * listener to hand on to.
 */
package com.google.android.material.chip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class Chip extends CheckBox {
    public CompoundButton.OnCheckedChangeListener s;

    public Chip(Context context) {
        this(context, null);
    }

    public Chip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        s = listener;
        super.setOnCheckedChangeListener(listener);
    }
}
