/*
 * Sends a click on a share row to one of the adapter's four callbacks, chosen by kind, and passes
 * it that row's record.
 */
package app.ui;

import android.view.View;

import com.privavel.reelcast.ShareRecord;

public final class ShareItemClickListener implements View.OnClickListener {
    public final ShareRecord item;
    /**
     * 0 calls onPlay, 1 onDelete and 2 onDetails; every other value, whether negative or above 2,
     * goes to onPin.
     */
    public final int kind;
    public final ShareAdapter adapter;

    /**
     * The constructor takes kind as its last argument, although it is the first field assigned.
     */
    public ShareItemClickListener(ShareAdapter shareAdapter, ShareRecord shareRecord, int i) {
        this.kind = i;
        this.adapter = shareAdapter;
        this.item = shareRecord;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        ShareRecord shareRecord = this.item;
        ShareAdapter shareAdapter = this.adapter;
        switch (i) {
            case 0:
                l7.b_2.h(shareAdapter, "this$0");
                l7.b_2.h(shareRecord, "$item");
                // The callback is read from the adapter when the click happens, not when the
                // listener is built.
                shareAdapter.onPlay.invoke(shareRecord);
                break;
            case 1:
                l7.b_2.h(shareAdapter, "this$0");
                l7.b_2.h(shareRecord, "$item");
                shareAdapter.onDelete.invoke(shareRecord);
                break;
            case 2:
                l7.b_2.h(shareAdapter, "this$0");
                l7.b_2.h(shareRecord, "$item");
                shareAdapter.onDetails.invoke(shareRecord);
                break;
            default:
                l7.b_2.h(shareAdapter, "this$0");
                l7.b_2.h(shareRecord, "$item");
                shareAdapter.onPin.invoke(shareRecord);
                break;
        }
    }
}
