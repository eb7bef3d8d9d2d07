/*
 * Stand-in for Material's MaterialAlertDialogBuilder under the readable name
 * dialogs.ThemedDialogBuilder, over AppCompat's AlertParams g_2 (field a).
 */
package dialogs;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.g_2;

public class ThemedDialogBuilder {
    public final g_2 a;

    public ThemedDialogBuilder(Context context) {
        this.a = new g_2(context);
    }

    public ThemedDialogBuilder setView(View view) {
        a.view = view;
        return this;
    }

    public AlertDialog create() {
        return a.create();
    }
}
