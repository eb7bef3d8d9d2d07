/*
 * One click listener class serves several controls on the archive screen, and the code stored at
 * construction picks which branch onClick runs. The branches close the screen, confirm a
 * clear-all, toggle the search card, clear the query, filter by category, switch grid mode, or reload
 * the archive. Keyboard handling depends on isTvMode: outside TV mode the keyboard opens when
 * search is shown, while in TV mode it opens only through code 4.
 */
package app.ui;

import android.view.View;

import com.privavel.reelcast.ArchiveActivity;
import com.privavel.reelcast.R;

public final class ArchiveClickListener implements View.OnClickListener {
    public final int action;
    public final ArchiveActivity activity;

    public ArchiveClickListener(ArchiveActivity archiveActivity, int i10) {
        this.action = i10;
        this.activity = archiveActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i10 = this.action;
        ArchiveActivity archiveActivity = this.activity;
        switch (i10) {
            case 0:
                archiveActivity.hideKeyboard(archiveActivity.edtSearch);
                archiveActivity.finish();
                break;
            case 1: {
                // Writes the title and message straight into the builder's params. The positive
                // button hands off to ArchiveDialogListener with code 0, and the cancel button has
                // no listener.
                x5.b_2 builder = new x5.b_2(archiveActivity);
                androidx.appcompat.app.g_2 params = builder.a;
                params.d = params.a.getText(R.string.archive_clear_confirm_title);
                params.f = params.a.getText(R.string.archive_clear_confirm_msg);
                androidx.appcompat.app.k_2 dialog = builder
                        .f(R.string.history_clear_all, new DialogClickListener(archiveActivity, 0))
                        .d(R.string.history_cancel, null).create();
                dialog.show();
                // Called after show(), so the styling acts on the dialog once it is on screen.
                archiveActivity.styleDialog(dialog);
                break;
            }
            case 2:
                // Acts as a toggle: a visible search card is closed through hideSearch; otherwise
                // the card is shown and focused.
                if (archiveActivity.cardSearch.getVisibility() == View.VISIBLE) {
                    archiveActivity.hideSearch();
                } else {
                    archiveActivity.cardSearch.setVisibility(View.VISIBLE);
                    archiveActivity.edtSearch.requestFocus();
                    if (!archiveActivity.isTvMode) {
                        archiveActivity.showKeyboard(archiveActivity.edtSearch);
                    }
                }
                break;
            case 3:
                // Clearing the text keeps focus in the field; in TV mode the keyboard is also
                // dismissed, and it reopens only when code 4 runs.
                archiveActivity.edtSearch.setText("");
                if (archiveActivity.isTvMode) {
                    archiveActivity.hideKeyboard(archiveActivity.edtSearch);
                }
                archiveActivity.edtSearch.requestFocus();
                break;
            case 4:
                if (archiveActivity.isTvMode) {
                    archiveActivity.showKeyboard(archiveActivity.edtSearch);
                }
                break;
            case 5: {
                HistoryManager historyManager = archiveActivity.historyManager;
                CategoryDialogs.instance.showCategoryFilter(archiveActivity, historyManager, historyManager.getArchiveHistory(),
                        archiveActivity.currentFilter, new ArchiveRecordActions(archiveActivity, 4));
                break;
            }
            case 6:
                // The flag is flipped first so that applyGridMode and updateGridToggle both see
                // the new mode.
                archiveActivity.isGridMode = !archiveActivity.isGridMode;
                archiveActivity.applyGridMode(archiveActivity.isGridMode);
                archiveActivity.updateGridToggle();
                break;
            default:
                // Any code above 6 reloads the archive, passing true to loadArchive.
                archiveActivity.loadArchive(true);
                break;
        }
    }
}
