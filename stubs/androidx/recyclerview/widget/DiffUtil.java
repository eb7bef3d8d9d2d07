/*
 * Stand-in for androidx.recyclerview.widget.DiffUtil: compares the old and new lists through the
 * Callback. When both hold the same items in the same order, only the changed rows are re-bound
 * (with the callback's payload); otherwise the adapter re-binds all rows.
 */
package androidx.recyclerview.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's Myers diff, items are matched only at equal positions; any size change or
 * mismatch makes dispatchUpdatesTo call notifyDataSetChanged instead of inserts, removals or
 * moves.
 */
public final class DiffUtil {
    private DiffUtil() {
    }

    public static DiffResult calculateDiff(Callback callback) {
        int oldSize = callback.getOldListSize();
        int newSize = callback.getNewListSize();
        boolean sameItems = oldSize == newSize;
        List<int[]> changed = new ArrayList<>();
        List<Object> payloads = new ArrayList<>();
        for (int i = 0; sameItems && i < newSize; i++) {
            if (!callback.areItemsTheSame(i, i)) {
                sameItems = false;
            } else if (!callback.areContentsTheSame(i, i)) {
                changed.add(new int[] {i});
                payloads.add(callback.getChangePayload(i, i));
            }
        }
        return new DiffResult(sameItems, changed, payloads);
    }

    public abstract static class Callback {
        public abstract int getOldListSize();

        public abstract int getNewListSize();

        public abstract boolean areItemsTheSame(int oldItemPosition, int newItemPosition);

        public abstract boolean areContentsTheSame(int oldItemPosition, int newItemPosition);

        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            return null;
        }
    }

    public static final class DiffResult {
        private final boolean sameItems;
        private final List<int[]> changed;
        private final List<Object> payloads;

        DiffResult(boolean sameItems, List<int[]> changed, List<Object> payloads) {
            this.sameItems = sameItems;
            this.changed = changed;
            this.payloads = payloads;
        }

        public void dispatchUpdatesTo(RecyclerView.Adapter<?> adapter) {
            if (!sameItems) {
                adapter.notifyDataSetChanged();
                return;
            }
            for (int i = 0; i < changed.size(); i++) {
                adapter.notifyItemChanged(changed.get(i)[0], payloads.get(i));
            }
        }
    }
}
