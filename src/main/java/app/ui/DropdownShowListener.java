/*
 * Styles an AlertDialog's list at the moment the dialog is shown. The list's selector drawable is
 * drawn above the rows and the first row is selected. A RequestFocusRunnable for the list is then
 * posted, so it runs on the UI thread after onShow returns rather than inside it.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.privavel.reelcast.R;

public final class DropdownShowListener implements DialogInterface.OnShowListener {
    public final int kind;
    public final Activity activity;
    public final AlertDialog dialog;

    public DropdownShowListener(Activity activity, AlertDialog dialog, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Both branches run identical code, so kind does not change behaviour.
        switch (this.kind) {
            case 0:


                r7.h_2.p(activity, "$activity");
                r7.h_2.p(dialog, "$dialog");
                ListView listView = dialog.getListView();
                // getListView may return null, for example for a dialog without list items; in
                // that case nothing is styled and onShow returns quietly.
                if (listView != null) {
                    listView.setSelector(z.k_2.getDrawable(activity, R.drawable.bg_tv_dropdown_item));
                    listView.setDrawSelectorOnTop(true);
                    // Row 0 is selected before the focus runnable is posted, so the list already
                    // has a selection when the runnable runs.
                    listView.setSelection(0);
                    listView.post(new RequestFocusRunnable(listView, 0));
                }
                return;
            default:
                Activity activity2 = this.activity;
                
                AlertDialog dialog2 = this.dialog;
                
                r7.h_2.p(activity2, "$activity");
                r7.h_2.p(dialog2, "$dialog");
                ListView listView2 = dialog2.getListView();
                if (listView2 != null) {
                    listView2.setSelector(z.k_2.getDrawable(activity2, R.drawable.bg_tv_dropdown_item));
                    listView2.setDrawSelectorOnTop(true);
                    listView2.setSelection(0);
                    listView2.post(new RequestFocusRunnable(listView2, 0));
                }
                return;
        }
    }
}
