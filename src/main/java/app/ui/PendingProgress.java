/*
 * Immutable value carrying a playback position and duration in milliseconds for one item,
 * identified by urlOrTitle, with a separate URL and title kept as fallbacks. The constructor
 * passes each string field to r7.h_2.p before storing it. equals, hashCode and toString are all
 * built from the same five fields, so two instances that compare equal always hash alike.
 */
package app.ui;

public final class PendingProgress {
    public final String urlOrTitle;
    public final long positionMs;
    public final long durationMs;
    public final String fallbackUrl;
    public final String fallbackTitle;

    public PendingProgress(String urlOrTitle, long positionMs, long durationMs, String fallbackUrl, String fallbackTitle) {
        r7.h_2.p(urlOrTitle, "urlOrTitle");
        r7.h_2.p(fallbackUrl, "fallbackUrl");
        r7.h_2.p(fallbackTitle, "fallbackTitle");
        this.urlOrTitle = urlOrTitle;
        this.positionMs = positionMs;
        this.durationMs = durationMs;
        this.fallbackUrl = fallbackUrl;
        this.fallbackTitle = fallbackTitle;
    }

    /**
     * Compares the strings through r7.h_2.b and the two longs with !=, returning false at the
     * first field that differs.
     */
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PendingProgress)) return false;
        PendingProgress o = (PendingProgress) other;
        if (!r7.h_2.b(this.urlOrTitle, o.urlOrTitle)) return false;
        if (this.positionMs != o.positionMs) return false;
        if (this.durationMs != o.durationMs) return false;
        if (!r7.h_2.b(this.fallbackUrl, o.fallbackUrl)) return false;
        if (!r7.h_2.b(this.fallbackTitle, o.fallbackTitle)) return false;
        return true;
    }

    /**
     * Folds the five field hashes with multiplier 31 in declaration order; the trailing *31 after
     * each addition gives the same result as the usual result = 31 * result + h chain.
     */
    public final int hashCode() {
        int result = this.urlOrTitle.hashCode();
        result = (result * 31 + Long.hashCode(this.positionMs)) * 31;
        result = (result + Long.hashCode(this.durationMs)) * 31;
        result = (result + this.fallbackUrl.hashCode()) * 31;
        return result + this.fallbackTitle.hashCode();
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("PendingProgress(urlOrTitle=");
        sb.append(this.urlOrTitle);
        sb.append(", positionMs=");
        sb.append(this.positionMs);
        sb.append(", durationMs=");
        sb.append(this.durationMs);
        sb.append(", fallbackUrl=");
        sb.append(this.fallbackUrl);
        sb.append(", fallbackTitle=");
        sb.append(this.fallbackTitle);
        sb.append(")");
        return sb.toString();
    }

    // Lays this progress onto a record list, as HistoryManager.logPlayback does locally.
    public final void applyTo(java.util.List<com.privavel.reelcast.ShareRecord> records) {
        app.firestore.proto.RecordListHelper.Companion.updatePlayback(records, urlOrTitle, positionMs, durationMs, fallbackUrl, fallbackTitle);
    }
}
