/*
 * Stand-in for com.google.android.material.slider.Slider over the framework SeekBar. It keeps a
 * float value between valueFrom and valueTo (layout attributes valueFrom, valueTo, stepSize, value;
 * 0..1 by default as in Material), moves the bar to match, and calls its change listeners
 * (k6.a_2 / j6.a_2) with fromUser set for drags and unset for setValue, and its touch listeners
 * (k6.b_2) at the start and end of a drag.
 */
package com.google.android.material.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

public class Slider extends SeekBar {
    private static final int FINE_STEPS = 1000;

    private final List<k6.a_2> changeListeners = new ArrayList<>();
    private final List<k6.b_2> touchListeners = new ArrayList<>();
    private float valueFrom = 0f;
    private float valueTo = 1f;
    private float stepSize = 0f;
    private float value = 0f;

    public Slider(Context context) {
        this(context, null);
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                try {
                    float parsed = Float.parseFloat(attrs.getAttributeValue(i));
                    if ("valueFrom".equals(name)) valueFrom = parsed;
                    else if ("valueTo".equals(name)) valueTo = parsed;
                    else if ("stepSize".equals(name)) stepSize = parsed;
                    else if ("value".equals(name)) value = parsed;
                } catch (RuntimeException notANumber) {
                    // an attribute that is not one of the slider's numbers
                }
            }
        }
        value = Math.max(valueFrom, Math.min(valueTo, value));
        updateBar();
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    setValueInternal(valueFrom + (valueTo - valueFrom) * progress / getMax(), true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                for (k6.b_2 listener : new ArrayList<>(touchListeners)) listener.a(Slider.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                for (k6.b_2 listener : new ArrayList<>(touchListeners)) listener.b(Slider.this);
            }
        });
    }

    private void updateBar() {
        int steps = stepSize > 0 ? Math.max(1, Math.round((valueTo - valueFrom) / stepSize)) : FINE_STEPS;
        setMax(steps);
        float span = valueTo - valueFrom;
        setProgress(span <= 0 ? 0 : Math.round((value - valueFrom) / span * steps));
    }

    private void setValueInternal(float newValue, boolean fromUser) {
        if (newValue == value) return;
        value = newValue;
        for (k6.a_2 listener : new ArrayList<>(changeListeners)) listener.a(this, value, fromUser);
    }

    public float getValue() {
        return value;
    }

    /** Material rejects a value outside valueFrom..valueTo. */
    public void setValue(float newValue) {
        if (newValue < valueFrom || newValue > valueTo) {
            throw new IllegalStateException("Slider value(" + newValue + ") must be greater or equal to valueFrom("
                    + valueFrom + "), and lower or equal to valueTo(" + valueTo + ")");
        }
        setValueInternal(newValue, false);
        updateBar();
    }

    public float getValueTo() {
        return valueTo;
    }

    public void setValueTo(float to) {
        valueTo = to;
        updateBar();
    }

    public void addOnChangeListener(k6.a_2 listener) {
        changeListeners.add(listener);
    }

    public void addOnSliderTouchListener(k6.b_2 listener) {
        touchListeners.add(listener);
    }
}
