/*
 * Closes the dialog it was built with whenever the attached view is clicked. The kind value is
 * stored but picks no different behaviour, since both switch branches call dismiss.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
   public final int kind;
   public final Dialog dialog;

   public DialogDismissListener(Dialog dialog, int kind) {
      this.kind = kind;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View it) {
      // Every kind of dialog is simply closed
      switch(this.kind) {
      case 0:
         this.dialog.dismiss();
         break;
      default:
         this.dialog.dismiss();
      }

   }
}
