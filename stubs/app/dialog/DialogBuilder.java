/*
 * Stand-in for Material's MaterialAlertDialogBuilder under the readable name
 * app.dialog.DialogBuilder, over AppCompat's AlertParams g_2: withTitle = setTitle,
 * addCancelButton = a "Cancel" negative button.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.g_2;

public class DialogBuilder {
    public final g_2 params;

    public DialogBuilder(Context context) {
        // The context is used as given, while MaterialAlertDialogBuilder first wraps it in a
        // Material theme overlay.
        this.params = new g_2(context);
    }

    public DialogBuilder withTitle(CharSequence title) {
        params.d = title;
        return this;
    }

    public DialogBuilder setMessage(CharSequence message) {
        params.f = message;
        return this;
    }

    public DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.g = text;
        params.h = listener;
        return this;
    }

    public DialogBuilder addCancelButton(DialogInterface.OnClickListener listener) {
        params.negativeText = params.a.getText(android.R.string.cancel);
        params.negativeListener = listener;
        return this;
    }

    public AlertDialog create() {
        return params.create();
    }
}
