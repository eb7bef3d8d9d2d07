/*
 * Stand-in for androidx.appcompat.app.AlertDialog under its real name. It is the dialog every
 * builder stand-in creates, so it serves both this name and the obfuscated k_2.
 */
package androidx.appcompat.app;

import android.content.Context;

public class AlertDialog extends k_2 {
    public AlertDialog(Context context) {
        super(context);
    }
}
