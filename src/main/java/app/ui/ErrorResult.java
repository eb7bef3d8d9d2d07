/*
 * Carries an error message as a value, with equality, hashing and text form all based only on that
 * message.
 */
package app.ui;

public final class ErrorResult extends s7.q_2 {
    public final String message;

    public ErrorResult(String message) {
        this.message = message;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ErrorResult)) {
            return false;
        }
        ErrorResult other = (ErrorResult) object;
        // Two results with equal messages compare equal, which keeps equals consistent with
        // hashCode.
        if (!l7.b_2.b(this.message, other.message)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hash = this.message.hashCode();
        return hash;
    }

    @Override
    public final String toString() {
        return "Error(message=" + this.message + ")";
    }
}
