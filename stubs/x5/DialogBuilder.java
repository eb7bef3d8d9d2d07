/*
 * Stand-in for Material's MaterialAlertDialogBuilder under the readable name x5.DialogBuilder,
 * over AppCompat's AlertParams g_2 (field params).
 */
package x5;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.g_2;

public class DialogBuilder {
    public final g_2 params;

    public DialogBuilder(Context context) {
        this.params = new g_2(context);
    }

    public DialogBuilder setView(View view) {
        params.view = view;
        return this;
    }

    public AlertDialog create() {
        return params.create();
    }
}
