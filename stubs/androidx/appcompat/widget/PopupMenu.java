/*
 * Stand-in for androidx.appcompat.widget.PopupMenu: the framework PopupMenu (menu, item click
 * listener, show), anchored to a view.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;

public class PopupMenu extends android.widget.PopupMenu {
    public PopupMenu(Context context, View anchor) {
        super(context, anchor);
    }
}
