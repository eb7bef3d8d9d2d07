/*
 * An immutable value describing the lock state: whether the app is locked, the title and message
 * to show, and the emergency contact string. equals compares all four fields and tolerates null
 * strings. hashCode combines the same four fields, so equal records hash alike.
 */
package app.ui;

import j3.TextUtils;
import r7.Intrinsics;

public final class LockDetails {
    public final boolean isLocked;
    public final String title;
    public final String message;
    public final String emergencyContact;

    /**
     * The constructor takes the flag last even though it is the first field. Positional callers
     * must pass title, message, contact and then locked.
     */
    public LockDetails(String title, String message, String emergencyContact, boolean isLocked) {
        this.isLocked = isLocked;
        this.title = title;
        this.message = message;
        this.emergencyContact = emergencyContact;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LockDetails)) {
            return false;
        }
        LockDetails lockDetails = (LockDetails) other;
        if (this.isLocked != lockDetails.isLocked || !Intrinsics.areEqual(this.title, lockDetails.title) || !Intrinsics.areEqual(this.message, lockDetails.message) || !Intrinsics.areEqual(this.emergencyContact, lockDetails.emergencyContact)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // emergencyContact.hashCode is called directly, so hashing needs a non-null contact,
        // whereas equals accepts null there.
        return this.emergencyContact.hashCode() + TextUtils.hashCombine(this.message, TextUtils.hashCombine(this.title, Boolean.hashCode(this.isLocked) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("LockDetails(isLocked=");
        sb.append(this.isLocked);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", message=");
        sb.append(this.message);
        sb.append(", emergencyContact=");
        sb.append(this.emergencyContact);
        sb.append(")");
        return sb.toString();
    }
}
