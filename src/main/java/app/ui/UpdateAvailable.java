/*
 * An UpdateCheckResult holding one UpdateInfo, with value equality based on that info alone.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import update.UpdateCheckResult;

public final class UpdateAvailable extends UpdateCheckResult {
    public final UpdateInfo info;

    public UpdateAvailable(UpdateInfo updateInfo) {
        this.info = updateInfo;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof UpdateAvailable)) {
                return false;
            }
            // areEqual treats two null infos as equal.
            if (!Intrinsics.areEqual(this.info, ((UpdateAvailable) obj).info)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Delegates straight to info, so hashCode throws if info is null even though equals
        // accepts null.
        return this.info.hashCode();
    }

    @Override
    public final String toString() {
        return "UpdateAvailable(info=" + this.info + ")";
    }
}
