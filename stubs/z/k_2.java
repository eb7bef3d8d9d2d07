/*
 * Stand-in for androidx.core.content.ContextCompat (obfuscated z.k_2) over the framework Context:
 * getDrawable and startForegroundService.
 */
package z;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

public final class k_2 {
    private k_2() {
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }

    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
