/*
 * Stand-in for androidx.appcompat.app.AlertDialog.Builder (obfuscated j_2) over g_2. The two
 * player files name the same calls with different letters: b/d = setSingleChoiceItems,
 * a/b(dismiss listener) = setOnDismissListener, c = setPositiveButton.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class j_2 {
    public final g_2 a;

    /**
     * The context is used as given, unlike AppCompat's builder, which wraps it in the resolved
     * alert-dialog theme.
     */
    public j_2(Context context) {
        this.a = new g_2(context);
    }

    public j_2 setTitle(CharSequence title) {
        a.d = title;
        return this;
    }

    public j_2 setView(View view) {
        a.view = view;
        return this;
    }

    public j_2 a(DialogInterface.OnDismissListener listener) {
        a.o = listener;
        return this;
    }

    public j_2 b(CharSequence[] items, int checked, DialogInterface.OnClickListener listener) {
        a.setItems(items, checked, listener);
        return this;
    }

    public j_2 b(DialogInterface.OnDismissListener listener) {
        return a(listener);
    }

    public j_2 c(CharSequence text, DialogInterface.OnClickListener listener) {
        a.g = text;
        a.h = listener;
        return this;
    }

    public j_2 d(CharSequence[] items, int checked, DialogInterface.OnClickListener listener) {
        return b(items, checked, listener);
    }

    public AlertDialog create() {
        return a.create();
    }
}
