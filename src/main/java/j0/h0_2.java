/*
 * The project's merged Runnable lambdas taking one view, built as (view, kind). Kind 1: once the
 * phone settings screen is laid out (ActionClickListener 6), it opens at its top with no field
 * focused, so no keyboard comes up for the theme field.
 */
package j0;

import android.view.View;

public final class h0_2 implements Runnable {
    public final View a;
    public final int b;

    public h0_2(View view, int kind) {
        this.a = view;
        this.b = kind;
    }

    @Override
    public void run() {
        a.scrollTo(0, 0);
        View focused = a.findFocus();
        if (focused != null) focused.clearFocus();
    }
}
