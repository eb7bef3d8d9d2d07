/*
 * Click handler shared by two list adapters, with kind choosing which callback receives item.
 * Kinds 0 and 1 expect a HistoryAdapter owner and a ShareRecord item, forwarding it to
 * onClickHandler or onPinHandler. Any other kind expects a RecentSearchAdapter and a String query,
 * which goes to onItemClick.
 */
package app.ui;

import android.view.View;

import com.privavel.reelcast.ShareRecord;

public final class ShareRecordClickListener implements View.OnClickListener {
    public final int kind;
    public final Object item;
    public final androidx.recyclerview.widget.m0_2 owner;


    public ShareRecordClickListener(androidx.recyclerview.widget.m0_2 owner, Object item, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    public final void onClick(View v) {
        int i = this.kind;
        Object obj = this.item;
        androidx.recyclerview.widget.m0_2 adapter = this.owner;
        // Owner and item are cast by kind alone, so a listener built with a mismatched pair fails
        // with ClassCastException on the first click.
        switch (i) {
            case 0: {
                HistoryAdapter historyAdapter = (HistoryAdapter) adapter;
                ShareRecord record = (ShareRecord) obj;
                r7.h_2.p(historyAdapter, "this$0");
                r7.h_2.p(record, "$item");
                historyAdapter.onClickHandler.invoke(record);
                return;
            }

            case 1: {
                HistoryAdapter historyAdapter = (HistoryAdapter) adapter;
                ShareRecord record = (ShareRecord) obj;
                r7.h_2.p(historyAdapter, "this$0");
                r7.h_2.p(record, "$item");
                historyAdapter.onPinHandler.invoke(record);
                return;
            }

            default: {
                RecentSearchAdapter adapter2 = (RecentSearchAdapter) adapter;
                String query = (String) obj;
                r7.h_2.p(adapter2, "this$0");
                r7.h_2.p(query, "$query");
                adapter2.onItemClick.invoke(query);
            }
        }
    }
}
