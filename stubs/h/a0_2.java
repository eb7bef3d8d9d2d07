/*
 * Stand-in for appcompat's MenuPopupHelper (h.a0_2) over the framework PopupMenu: b() tells whether
 * it is showing, f is the anchor, d(x, y, useOffsets, showTitle) shows it with the owner's (i.w_2)
 * item-click and dismiss listeners.
 */
package h;

import android.view.View;
import android.widget.PopupMenu;

public final class a0_2 {
    private final i.w_2 owner;
    private final PopupMenu popup;
    public View f;
    private boolean showing;

    public a0_2(i.w_2 owner, PopupMenu popup, View anchor) {
        this.owner = owner;
        this.popup = popup;
        this.f = anchor;
    }

    public boolean b() {
        return showing;
    }

    public void d(int x, int y, boolean useOffsets, boolean showTitle) {
        popup.setOnMenuItemClickListener(owner.f);
        popup.setOnDismissListener(menu -> {
            showing = false;
            if (owner.g != null) owner.g.onDismiss(menu);
        });
        showing = true;
        popup.show();
    }
}
