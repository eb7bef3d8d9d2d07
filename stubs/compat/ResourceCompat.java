/*
 * Stand-in for androidx.core.content.ContextCompat under the readable name compat.ResourceCompat:
 * getDrawable and getColor over the framework Context.
 */
package compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class ResourceCompat {
    private ResourceCompat() {
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
