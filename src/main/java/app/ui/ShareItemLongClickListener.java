/*
 * Passes a long press on a share row to the adapter's long-click callback with that row's record,
 * and reports the press as handled.
 */
package app.ui;

import android.view.View;

import com.privavel.reelcast.ShareRecord;

public final class ShareItemLongClickListener implements View.OnLongClickListener {
    public final ShareRecord item;
    public final ShareAdapter adapter;

    public ShareItemLongClickListener(ShareAdapter shareAdapter, ShareRecord shareRecord) {
        this.adapter = shareAdapter;
        this.item = shareRecord;
    }

    @Override
    public final boolean onLongClick(View view) {
        ShareAdapter shareAdapter = this.adapter;
        l7.b_2.h(shareAdapter, "this$0");
        ShareRecord shareRecord = this.item;
        l7.b_2.h(shareRecord, "$item");
        shareAdapter.onLongClick.invoke(shareRecord);
        // Returning true tells Android the long press was consumed, so no ordinary click follows
        // it.
        return true;
    }
}
