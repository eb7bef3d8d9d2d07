/*
 * Holds the query TextView of one recent-search row, looked up once at construction, so the
 * adapter's bind step can set its text without searching again.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privavel.reelcast.R;

public final class RecentSearchViewHolder extends RecyclerView.ViewHolder {
    public final TextView queryText;

    public RecentSearchViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.tv_recent_query);
        r7.h_2.o(findViewById, "findViewById(...)");
        this.queryText = (TextView) findViewById;
    }
}
