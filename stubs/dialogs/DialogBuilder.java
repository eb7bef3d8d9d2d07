/*
 * Stand-in for Material's MaterialAlertDialogBuilder under the readable name dialogs.DialogBuilder,
 * over AppCompat's AlertParams g_2 (field params).
 */
package dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.g_2;

/**
 * Not an AlertDialog.Builder subclass: it fills AlertParams directly and offers only these
 * setters.
 */
public class DialogBuilder {
    public final g_2 params;

    public DialogBuilder(Context context) {
        this.params = new g_2(context);
    }

    public DialogBuilder setTitle(CharSequence title) {
        params.d = title;
        return this;
    }

    public DialogBuilder setTitle(int title) {
        return setTitle(params.a.getText(title));
    }

    public DialogBuilder setView(View view) {
        params.view = view;
        return this;
    }

    public DialogBuilder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
        params.g = params.a.getText(text);
        params.h = listener;
        return this;
    }

    public DialogBuilder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
        params.negativeText = params.a.getText(text);
        params.negativeListener = listener;
        return this;
    }

    public DialogBuilder setNeutralButton(int text, DialogInterface.OnClickListener listener) {
        params.neutralText = params.a.getText(text);
        params.neutralListener = listener;
        return this;
    }

    public DialogBuilder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        params.adapter = adapter;
        params.itemListener = listener;
        return this;
    }

    public AlertDialog create() {
        return params.create();
    }
}
