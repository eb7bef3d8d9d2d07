/*
 * Stand-in for okhttp3.Request (family A) holding a real okhttp 4.12 request: b is its URL.
 * Also stands for appcompat's PopupMenu (i.w_2 in the player's files), over the framework's
 * PopupMenu: c is its menu (h.o_2), e its popup helper (h.a0_2), f the item-click listener and g
 * the dismiss listener.
 */
package i;

import okhttp3.Request;

public final class w_2 {
    public final Request request;
    public final s8.q_2 b;

    public w_2(Request request) {
        this.request = request;
        this.b = new s8.q_2(request.url());
    }

    public h.o_2 c;
    public h.a0_2 e;
    public android.widget.PopupMenu.OnMenuItemClickListener f;
    public android.widget.PopupMenu.OnDismissListener g;

    public w_2(android.content.Context context, android.view.View anchor, Object unused) {
        this.request = null;
        this.b = null;
        android.widget.PopupMenu popup = new android.widget.PopupMenu(context, anchor);
        this.c = new h.o_2(popup.getMenu());
        this.e = new h.a0_2(this, popup, anchor);
    }
}
