/*
 * Stand-in for androidx.recyclerview.widget.RecyclerView.ViewHolder under its obfuscated name:
 * the row view and where the list put it. RecyclerView.ViewHolder extends it.
 */
package androidx.recyclerview.widget;

import android.view.View;

public abstract class n1_2 {
    public final View itemView;
    int position = -1;
    int itemViewType;

    protected n1_2(View itemView) {
        if (itemView == null) {
            throw new IllegalArgumentException("itemView may not be null");
        }
        this.itemView = itemView;
    }
}
