/*
 * Feeds a list of recent search strings into RecyclerView rows inflated from item_recent_search.
 * Each created row whose root is a MaterialCardView gets a focus listener sized for the screen
 * density and coloured from the highlighted flag. Each bound row gets its text and a click
 * listener that carries its query string. items is assigned from outside; the adapter only reads
 * it.
 */
package app.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.privavel.reelcast.R;

import java.util.List;

public final class RecentSearchAdapter extends RecyclerView.Adapter {
    public final int baseColor;
    public final int strokeColor;
    public final boolean highlighted;
    /**
     * Starts as r7.o_2.a. getItemCount and onBindViewHolder read whatever list is assigned here,
     * so a new list must be followed by a RecyclerView change notification.
     */
    public List<String> items;
    public final kotlin.jvm.functions.Function1 onItemClick;
    public final int focusedStrokeColor;

    public RecentSearchAdapter(boolean highlighted, int baseColor, int strokeColor, int focusedStrokeColor, kotlin.jvm.functions.Function1 onItemClick) {
        this.highlighted = highlighted;
        this.baseColor = baseColor;
        this.strokeColor = strokeColor;
        this.focusedStrokeColor = focusedStrokeColor;
        this.onItemClick = onItemClick;
        this.items = r7.o_2.a;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        RecentSearchViewHolder holder = (RecentSearchViewHolder) viewHolder;
        r7.h_2.p(holder, "holder");
        String item = this.items.get(i);
        holder.queryText.setText(item);
        // The listener is rebuilt on every bind, so a recycled row reports its current query and
        // not the one it showed before.
        holder.itemView.setOnClickListener(new ShareRecordClickListener(this, item, 2));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        r7.h_2.p(parent, "parent");
        View viewInflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_search, parent, false);
        // Roots of any other type get no focus listener.
        MaterialCardView materialCardView = viewInflate instanceof MaterialCardView ? (MaterialCardView) viewInflate : null;
        if (materialCardView != null) {
            // Widths are scaled by density with floors of 1 and 2 px. At density 0.75 they
            // truncate to 0 and 1 and are raised to 1 and 2; at 2.625 they become 2 and 5.
            float density = parent.getResources().getDisplayMetrics().density;
            int strokeWidth = (int) (1.0f * density);
            if (strokeWidth < 1) {
                strokeWidth = 1;
            }
            int focusedStrokeWidth = (int) (2.0f * density);
            if (focusedStrokeWidth < 2) {
                focusedStrokeWidth = 2;
            }
            // b0.a_2.c gets ratio 0.25 when highlighted and 0.1 otherwise, together with baseColor
            // and the chosen accent.
            int accentColor = this.highlighted ? Color.parseColor("#38BDF8") : Color.parseColor("#2563EB");
            materialCardView.setOnFocusChangeListener(new StrokeFocusListener(materialCardView, focusedStrokeWidth, strokeWidth, this, b0.a_2.c(this.highlighted ? 0.25f : 0.1f, this.baseColor, accentColor)));
        }
        r7.h_2.l(viewInflate);
        return new RecentSearchViewHolder(viewInflate);
    }
}
