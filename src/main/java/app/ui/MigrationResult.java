/*
 * Immutable result of a migration pass: whether it was already done, the history and archive item
 * lists, the categories with a default category id, and how many history and archive entries were
 * updated. It is a plain value holder whose equals, hashCode and toString all cover the same seven
 * fields, so whole results can be compared and logged.
 */
package app.ui;

import java.util.List;

public final class MigrationResult {
    public final boolean alreadyDone;
    public final List historyItems;
    public final List archiveItems;
    public final List categories;
    public final String defaultCategoryId;
    public final int historyUpdatedCount;
    public final int archiveUpdatedCount;

    public MigrationResult(boolean alreadyDone, List historyItems, List archiveItems, List categories, String defaultCategoryId, int historyUpdatedCount, int archiveUpdatedCount) {
        this.alreadyDone = alreadyDone;
        this.historyItems = historyItems;
        this.archiveItems = archiveItems;
        this.categories = categories;
        this.defaultCategoryId = defaultCategoryId;
        this.historyUpdatedCount = historyUpdatedCount;
        this.archiveUpdatedCount = archiveUpdatedCount;
    }

    /**
     * Compares the flag and counts with != and the lists and default id through r7.h_2.b,
     * returning false at the first difference.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MigrationResult)) {
            return false;
        }
        MigrationResult o = (MigrationResult) other;
        if (this.alreadyDone != o.alreadyDone) {
            return false;
        }
        if (!r7.h_2.b(this.historyItems, o.historyItems)) {
            return false;
        }

        if (!r7.h_2.b(this.archiveItems, o.archiveItems)) {
            return false;
        }
        if (!r7.h_2.b(this.categories, o.categories)) {
            return false;
        }
        if (!r7.h_2.b(this.defaultCategoryId, o.defaultCategoryId)) {
            return false;
        }
        if (this.historyUpdatedCount != o.historyUpdatedCount) {
            return false;
        }

        if (this.archiveUpdatedCount != o.archiveUpdatedCount) {
            return false;
        }
        return true;
    }

    /**
     * Uses the 31-multiplier chain over the fields in declaration order. archiveItems is the only
     * field checked for null and contributes 0 when absent; the other references are hashed
     * directly.
     */
    public final int hashCode() {
        int result = Boolean.hashCode(this.alreadyDone);
        result = (result * 31) + this.historyItems.hashCode();
        List list = this.archiveItems;
        result = (result * 31) + (list == null ? 0 : list.hashCode());
        result = (result * 31) + this.categories.hashCode();
        result = (result * 31) + this.defaultCategoryId.hashCode();
        result = (result * 31) + Integer.hashCode(this.historyUpdatedCount);
        return (result * 31) + Integer.hashCode(this.archiveUpdatedCount);
    }

    /**
     * Each list is appended through its own toString, so results with many items produce long
     * strings.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("TuTienMigrationResult(alreadyDone=");
        sb.append(this.alreadyDone);
        sb.append(", historyItems=");
        sb.append(this.historyItems);
        sb.append(", archiveItems=");
        sb.append(this.archiveItems);
        sb.append(", categories=");
        sb.append(this.categories);
        sb.append(", defaultCategoryId=");
        sb.append(this.defaultCategoryId);
        sb.append(", historyUpdatedCount=");
        sb.append(this.historyUpdatedCount);
        sb.append(", archiveUpdatedCount=");
        sb.append(this.archiveUpdatedCount);
        sb.append(")");
        return sb.toString();
    }
}
