/*
 * Failure result of an update check, carrying one message. Two instances are equal exactly when
 * their messages are equal.
 */
package app.ui;

import java.util.Objects;

import update.UpdateCheckResult;

public final class ErrorState extends UpdateCheckResult {
   public final String message;

   public ErrorState(String message) {
      this.message = message;
   }

   @Override
   public final String toString() {
      return "Error(message=" + this.message + ")";
   }

   @Override
   public final int hashCode() {
      return this.message.hashCode();
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ErrorState)) {
         return false;
      } else {
         ErrorState state = (ErrorState)other;
         // Objects.equals treats two null messages as equal.
         return Objects.equals(this.message, state.message);
      }
   }
}
