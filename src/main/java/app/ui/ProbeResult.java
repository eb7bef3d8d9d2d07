/*
 * Immutable value type for a probe outcome, with equality, hashing and a readable toString over
 * all four fields.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class ProbeResult {
    public final String finalUrl;
    public final long totalBytes;
    public final boolean supportsRange;
    public final int httpCode;

    public ProbeResult(String finalUrl, long totalBytes, boolean supportsRange, int httpCode) {
        this.finalUrl = finalUrl;
        this.totalBytes = totalBytes;
        this.supportsRange = supportsRange;
        this.httpCode = httpCode;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProbeResult)) {
            return false;
        }
        ProbeResult other = (ProbeResult) obj;
        // Intrinsics.areEqual treats two null URLs as equal.
        if (!Intrinsics.areEqual(this.finalUrl, other.finalUrl)) {
            return false;
        }
        if (this.totalBytes != other.totalBytes) {
            return false;
        }
        if (this.supportsRange != other.supportsRange) {
            return false;
        }
        return this.httpCode == other.httpCode;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in order with a multiplier of 31: ((url*31 + total)*31 + range)*31 +
        // code. Boolean.hashCode gives 1231 for true and 1237 for false, and Long.hashCode XORs
        // the two halves of the long, so totalBytes 100 contributes 100.
        return Integer.hashCode(this.httpCode) + ((Boolean.hashCode(this.supportsRange) + ((Long.hashCode(this.totalBytes) + (this.finalUrl.hashCode() * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "ProbeResult(finalUrl=" + this.finalUrl + ", totalBytes=" + this.totalBytes + ", supportsRange=" + this.supportsRange + ", httpCode=" + this.httpCode + ")";
    }
}
