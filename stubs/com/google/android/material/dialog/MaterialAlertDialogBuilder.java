/*
 * Stand-in for com.google.android.material.dialog.MaterialAlertDialogBuilder under its real name,
 * over AppCompat's AlertParams g_2: it builds a working framework AlertDialog.
 */
package com.google.android.material.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.g_2;

public class MaterialAlertDialogBuilder {
    public final g_2 params;

    public MaterialAlertDialogBuilder(Context context) {
        // The context is passed on unchanged, while Material's builder first wraps it in its
        // alert-dialog theme overlay.
        this.params = new g_2(context);
    }

    public MaterialAlertDialogBuilder setTitle(CharSequence title) {
        params.d = title;
        return this;
    }

    public MaterialAlertDialogBuilder setMessage(CharSequence message) {
        params.f = message;
        return this;
    }

    public MaterialAlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.g = text;
        params.h = listener;
        return this;
    }

    public MaterialAlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.negativeText = text;
        params.negativeListener = listener;
        return this;
    }

    public AlertDialog create() {
        return params.create();
    }
}
