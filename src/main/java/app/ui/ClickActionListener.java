/*
 * A dialog click handler whose kind chooses the action. Kind 0 closes the dialog and opens a
 * rename dialog with the create-category title and empty starting text, wired to a
 * CategoryPickerCallback and a kind-1 HistoryRefreshAction. Every other kind opens the
 * manage-categories dialog. All actions share the activity, history manager and onChanged callback
 * given at construction.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.privavel.reelcast.R;

public final class ClickActionListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Activity activity;
    public final HistoryManager historyManager;
    public final kotlin.jvm.functions.Function0 onChanged;

    /**
     * kind comes last among the constructor arguments but is stored first.
     */
    public ClickActionListener(Activity activity, HistoryManager historyManager, kotlin.jvm.functions.Function0 onChanged, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.historyManager = historyManager;
        this.onChanged = onChanged;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (kind) {
            case 0: {
                r7.h_2.p(activity, "$activity");
                r7.h_2.p(historyManager, "$historyManager");
                r7.h_2.p(onChanged, "$onChanged");
                // The choice dialog is dismissed before the rename dialog is built, so the two are
                // never on screen together.
                dialogInterface.dismiss();
                String title = activity.getString(R.string.category_create_title);
                r7.h_2.o(title, "getString(...)");
                CategoryDialogs.showRenameDialog(activity, title, "", new CategoryPickerCallback(1, historyManager, activity, onChanged), new HistoryRefreshAction(activity, historyManager, onChanged, 1));
                break;
            }
            case 1:
                r7.h_2.p(activity, "$activity");
                r7.h_2.p(historyManager, "$historyManager");
                r7.h_2.p(onChanged, "$onChanged");
                // Kind 1 and the default branch are identical: both open the manage-categories
                // dialog with the same three values.
                CategoryDialogs.showManageCategories(activity, historyManager, onChanged);
                break;
            default:
                r7.h_2.p(activity, "$activity");
                r7.h_2.p(historyManager, "$historyManager");
                r7.h_2.p(onChanged, "$onChanged");
                CategoryDialogs.showManageCategories(activity, historyManager, onChanged);
                break;
        }
    }
}
