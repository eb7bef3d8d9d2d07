/*
 * Long-click handler that forwards its ShareRecord to the owning HistoryAdapter's
 * onLongClickHandler and returns true, so Android treats the long press as consumed.
 */
package app.ui;

import android.view.View;

import com.privavel.reelcast.ShareRecord;

public final class ShareRecordLongClickListener implements View.OnLongClickListener {
    public final ShareRecord item;
    public final HistoryAdapter owner;

    public ShareRecordLongClickListener(HistoryAdapter owner, ShareRecord item) {
        this.owner = owner;
        this.item = item;
    }

    public final boolean onLongClick(View view) {
        HistoryAdapter owner = this.owner;
        r7.h_2.p(owner, "this$0");

        ShareRecord item = this.item;
        r7.h_2.p(item, "$item");
        owner.onLongClickHandler.invoke(item);
        return true;
    }
}
