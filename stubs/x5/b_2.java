/*
 * Stand-in for Material's MaterialAlertDialogBuilder (obfuscated x5.b_2) over AppCompat's
 * AlertParams g_2 (field a): h = setTitle, i = setView, f = setPositiveButton, d = setNegativeButton,
 * c = setAdapter, g = setSingleChoiceItems, e = a "Cancel" negative button with the given listener.
 */
package x5;

import android.content.DialogInterface;
import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.g_2;

public class b_2 {
    public final g_2 a;

    /**
     * Material's builder wraps the context in its alert-dialog theme overlay, while this stub
     * keeps the context exactly as given.
     */
    public b_2(Context context) {
        this.a = new g_2(context);
    }

    public b_2 h(CharSequence title) {
        a.d = title;
        return this;
    }

    public b_2 i(View view) {
        a.view = view;
        return this;
    }

    public b_2 f(CharSequence text, DialogInterface.OnClickListener listener) {
        a.g = text;
        a.h = listener;
        return this;
    }

    public b_2 e(DialogInterface.OnClickListener listener) {
        a.negativeText = a.a.getText(android.R.string.cancel);
        a.negativeListener = listener;
        return this;
    }

    public b_2 g(CharSequence[] items, int checked, DialogInterface.OnClickListener listener) {
        a.setItems(items, checked, listener);
        return this;
    }

    public b_2 f(int text, DialogInterface.OnClickListener listener) {
        return f(a.a.getText(text), listener);
    }

    public b_2 d(int text, DialogInterface.OnClickListener listener) {
        a.negativeText = a.a.getText(text);
        a.negativeListener = listener;
        return this;
    }

    public b_2 c(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        a.adapter = adapter;
        a.itemListener = listener;
        return this;
    }

    public AlertDialog create() {
        return a.create();
    }
}
