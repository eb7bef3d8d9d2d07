/*
 * Stand-in for androidx.recyclerview.widget.GridLayoutManager: vertical rows of spanCount equal
 * columns; RecyclerView does the layout.
 */
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(context, VERTICAL, false);
        this.spanCount = Math.max(1, spanCount);
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = Math.max(1, spanCount);
        if (host != null) host.requestLayout();
    }
}
