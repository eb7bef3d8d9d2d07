/*
 * Runs when a list dialog appears and configures its ListView so the current row is highlighted
 * and focused. The constructor chosen sets the mode: the FragmentActivity form gives mode 0, the
 * MainActivity form gives mode 1, and onShow branches on it. The two modes differ only in how they
 * treat the index.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.privavel.reelcast.MainActivity;
import com.privavel.reelcast.R;


import java.util.regex.Pattern;

/**
 * OnShowListener for dropdown dialogs.
 * Sets the list selector drawable, draws it on top, selects the current item
 * and posts a focus request for the list.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener 
{
    public final Activity context;
    public final AlertDialog dialog;
    public final int selectedIndex;
    public final int mode;

    public DialogShowListener(FragmentActivity activity, AlertDialog dialog, int selectedIndex) 
    {
        this.mode = 0;
        this.context = activity;
        this.dialog = dialog;
        this.selectedIndex = selectedIndex;
    }
    
    public DialogShowListener(AlertDialog alertDialog, MainActivity activity, int selectedIndex) 
    {
        this.mode = 1;
        this.dialog = alertDialog;
        this.context = activity;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) 
    {
        int theme = this.mode;
        int index = this.selectedIndex;
        switch (theme)
        {
            case 0:
            ListView listView = dialog.getListView();
            // getListView returns null for a dialog without a list, and then nothing is changed.
            if (listView != null) {
                listView.setSelector(ContextCompat.getDrawable(context, R.drawable.bg_tv_dropdown_item));
                listView.setDrawSelectorOnTop(true);
                // Mode 0 clamps a negative index such as -1 to row 0.
                listView.setSelection(index < 0 ? 0 : index);
                // Posted so the focus request runs on a later pass of the main thread, after
                // onShow has returned.
                listView.post(new RequestFocusRunnable(listView, 0));
            }
            return;
            default:
            // The cast holds because only the constructor that takes a MainActivity sets mode 1.
            MainActivity activity = (MainActivity) context;
            Pattern diacriticsPattern = MainActivity.DIACRITICS_PATTERN;
            ListView listView3 = dialog.getListView();
            if (listView3 != null) {
                listView3.setSelector(ContextCompat.getDrawable(activity, R.drawable.bg_tv_dropdown_item));
                listView3.setDrawSelectorOnTop(true);
                // Unlike mode 0, the index is passed through unchanged.
                listView3.setSelection(index);
                listView3.post(new RequestFocusRunnable(listView3, 1));
            }
            return;
        }
    }
}
