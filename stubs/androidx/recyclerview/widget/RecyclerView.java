/*
 * Stand-in for androidx.recyclerview.widget.RecyclerView over a framework ViewGroup. It creates
 * and binds one holder per adapter item (no recycling pool: lists here are short), re-binds on
 * the adapter's notify calls (passing payloads through), lays the rows out as its LayoutManager
 * says (vertical or horizontal run, or a vertical grid of spanCount columns; vertical when none is
 * set) and scrolls along that axis by drag and focus.
 * F(position) is findViewHolderForAdapterPosition under its obfuscated name.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unlike the library, the adapter's notify calls and setAdapter create and bind rows at once,
 * inside the call, instead of at the next layout pass.
 */
public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private ItemAnimator itemAnimator = new ItemAnimator();
    private final List<ViewHolder> holders = new ArrayList<>();
    private int contentLength;
    private float lastTouch;
    private boolean dragging;
    private final int touchSlop;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            for (ViewHolder holder : holders) this.adapter.onViewRecycled(holder);
            holders.clear();
            removeAllViews();
            // The old holders get onViewRecycled, but unlike the library the old adapter is never
            // told onDetachedFromRecyclerView.
            this.adapter.host = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.host = this;
            adapter.onAttachedToRecyclerView(this);
        }
        scrollTo(0, 0);
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        if (this.layoutManager != null) this.layoutManager.host = null;
        this.layoutManager = layoutManager;
        if (layoutManager != null) layoutManager.host = this;
        scrollTo(0, 0);
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public ItemAnimator getItemAnimator() {
        return itemAnimator;
    }

    public void setItemAnimator(ItemAnimator animator) {
        itemAnimator = animator;
    }

    /**
     * Any in-range position yields its holder even when off screen, since every row exists; the
     * library gives null for rows that are not laid out.
     */
    public ViewHolder findViewHolderForAdapterPosition(int position) {
        return position >= 0 && position < holders.size() ? holders.get(position) : null;
    }

    public ViewHolder F(int position) {
        return findViewHolderForAdapterPosition(position);
    }

    public ViewHolder getChildViewHolder(View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) return holder;
        }
        return null;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder == null ? NO_POSITION : holder.position;
    }

    private boolean vertical() {
        return layoutManager == null || layoutManager.orientation == VERTICAL;
    }

    private int spans() {
        return layoutManager == null ? 1 : Math.max(1, layoutManager.spanCount);
    }

    /** Makes one holder per item (keeping a holder whose position and view type still match) and binds them all. */
    void rebuild() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        List<ViewHolder> next = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            // Holders are matched by index and view type only; unlike the library, stable ids from
            // getItemId play no part.
            ViewHolder holder = i < holders.size() && holders.get(i).itemViewType == type ? holders.get(i) : null;
            if (holder == null) {
                holder = (ViewHolder) adapter.onCreateViewHolder(this, type);
                holder.itemViewType = type;
            }
            next.add(holder);
        }
        for (ViewHolder old : holders) {
            if (!next.contains(old)) {
                removeView(old.itemView);
                old.position = NO_POSITION;
                adapter.onViewRecycled(old);
            }
        }
        holders.clear();
        holders.addAll(next);
        for (int i = 0; i < count; i++) {
            ViewHolder holder = next.get(i);
            holder.position = i;
            if (holder.itemView.getParent() == null) addView(holder.itemView, i);
            adapter.onBindViewHolder(holder, i, Collections.emptyList());
        }
        requestLayout();
        invalidate();
    }

    /**
     * Each notifyItemChanged binds at once with a one-element payload list; the library merges the
     * payloads of changes pending before the next layout into one list.
     */
    void rebind(int start, int count, Object payload) {
        List<Object> payloads = payload == null ? Collections.emptyList() : Collections.singletonList(payload);
        for (int i = start; i < start + count && i < holders.size(); i++) {
            adapter.onBindViewHolder(holders.get(i), i, new ArrayList<>(payloads));
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getSize(heightSpec);
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        boolean vertical = vertical();
        int spans = spans();
        int content = 0;
        int cross = 0;
        int rowExtent = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            if (vertical) {
                int column = (MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED ? 0 : (width - padH)) / spans;
                int childWidth = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(column, MeasureSpec.getMode(widthSpec)),
                        lp.leftMargin + lp.rightMargin, lp.width);
                int childHeight = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        lp.topMargin + lp.bottomMargin, lp.height);
                child.measure(childWidth, childHeight);
                rowExtent = Math.max(rowExtent, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                cross = Math.max(cross, (child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin) * spans);
                if (i % spans == spans - 1 || i == getChildCount() - 1) {
                    content += rowExtent;
                    rowExtent = 0;
                }
            } else {
                int childWidth = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        lp.leftMargin + lp.rightMargin, lp.width);
                int childHeight = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(Math.max(0, height - padV),
                        MeasureSpec.getMode(heightSpec)), lp.topMargin + lp.bottomMargin, lp.height);
                child.measure(childWidth, childHeight);
                content += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                cross = Math.max(cross, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        contentLength = content;
        int wantedWidth = (vertical ? cross : content) + padH;
        int wantedHeight = (vertical ? content : cross) + padV;
        setMeasuredDimension(resolveSize(Math.max(wantedWidth, getSuggestedMinimumWidth()), widthSpec),
                resolveSize(Math.max(wantedHeight, getSuggestedMinimumHeight()), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean vertical = vertical();
        int spans = spans();
        int column = (getWidth() - getPaddingLeft() - getPaddingRight()) / spans;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowExtent = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // reverseLayout is never read, so rows always run from the top or left; the library's
            // LinearLayoutManager lays them out from the end when it is set.
            int left = (vertical ? getPaddingLeft() + (i % spans) * column : x) + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            if (vertical) {
                rowExtent = Math.max(rowExtent, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                if (i % spans == spans - 1) {
                    y += rowExtent;
                    rowExtent = 0;
                }
            } else {
                x += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
        }
        scrollAlong(0);
    }

    private int maxScroll() {
        int viewport = vertical() ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
        return Math.max(0, contentLength - viewport);
    }

    /** Scrolls by delta along the layout's axis, kept between the first and the last row. */
    private void scrollAlong(int delta) {
        if (vertical()) {
            scrollTo(0, Math.max(0, Math.min(maxScroll(), getScrollY() + delta)));
        } else {
            scrollTo(Math.max(0, Math.min(maxScroll(), getScrollX() + delta)), 0);
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        return vertical() ? contentLength : super.computeVerticalScrollRange();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return vertical() ? super.computeHorizontalScrollRange() : contentLength;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (vertical()) {
            if (child.getTop() < getScrollY()) scrollAlong(child.getTop() - getScrollY());
            else if (child.getBottom() > getScrollY() + getHeight()) scrollAlong(child.getBottom() - getScrollY() - getHeight());
        } else {
            if (child.getLeft() < getScrollX()) scrollAlong(child.getLeft() - getScrollX());
            else if (child.getRight() > getScrollX() + getWidth()) scrollAlong(child.getRight() - getScrollX() - getWidth());
        }
    }

    private float axis(MotionEvent event) {
        return vertical() ? event.getY() : event.getX();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch = axis(event);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(axis(event) - lastTouch) > touchSlop && maxScroll() > 0) {
                    dragging = true;
                    lastTouch = axis(event);
                }
                break;
            default:
                dragging = false;
        }
        return dragging;
    }

    /**
     * Scrolling follows the finger only; unlike the library, there is no fling on release.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch = axis(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollAlong((int) (lastTouch - axis(event)));
                lastTouch = axis(event);
                return true;
            default:
                dragging = false;
                return true;
        }
    }

    /**
     * Plain MarginLayoutParams chosen by orientation; the library asks the LayoutManager for
     * RecyclerView.LayoutParams and throws when none is set.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return vertical() ? new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                : new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams lp) {
        return lp instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) lp) : new MarginLayoutParams(lp);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams lp) {
        return lp instanceof MarginLayoutParams;
    }

    /** Stand-in for RecyclerView.Adapter: the item count, holder creation and binding, and the notify calls. */
    public abstract static class Adapter<VH extends ViewHolder> extends m0_2 {
        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_POSITION;
        }

        public void onViewRecycled(VH holder) {
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public final void notifyDataSetChanged() {
            if (host != null) host.rebuild();
        }

        public final void notifyItemChanged(int position, Object payload) {
            if (host != null) host.rebind(position, 1, payload);
        }
    }

    /** Stand-in for RecyclerView.ViewHolder: the row view (in n1_2) and its position. */
    public abstract static class ViewHolder extends n1_2 {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public final int getItemViewType() {
            return itemViewType;
        }
    }

    /** Stand-in for RecyclerView.LayoutManager: the orientation and span count the list lays out by. */
    public abstract static class LayoutManager {
        int orientation = VERTICAL;
        int spanCount = 1;
        boolean reverseLayout;
        RecyclerView host;
    }

    /** Stand-in for RecyclerView.ItemAnimator: rows change in place, so there is nothing to animate. */
    public static class ItemAnimator {
    }

    /** Stand-in for RecyclerView.OnScrollListener: told of each scroll of the list. */
    public abstract static class OnScrollListener {
        /**
         * Never called here; the library reports dragging, settling and idle states through it.
         */
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    private final java.util.List<OnScrollListener> scrollListeners = new java.util.ArrayList<>();

    /** addOnScrollListener under its obfuscated name. */
    public void h(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollListener listener : new java.util.ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, l - oldl, t - oldt);
        }
    }
}
