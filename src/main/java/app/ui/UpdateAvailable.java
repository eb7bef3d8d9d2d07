/*
 * An UpdateCheckResult holding one AppUpdateInfo, with value equality based on that info alone.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateAvailable extends s7.q_2 {
    public final AppUpdateInfo info;

    public UpdateAvailable(AppUpdateInfo updateInfo) {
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
