/*
 * The history ordering the sync code sorts with (kinds 6, 7 and 11 are the same lambda): pinned
 * records first, then newer timestamps first, as HistoryManager.saveShareHistory orders them.
 */
package sorting;

import com.privavel.reelcast.ShareRecord;

import java.util.Comparator;

public final class RecordComparator implements Comparator<ShareRecord> {
    public final int kind;

    public RecordComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(ShareRecord a, ShareRecord b) {
        if (a.isPinned() != b.isPinned()) return a.isPinned() ? -1 : 1;
        return Long.compare(b.getTimestamp(), a.getTimestamp());
    }
}
