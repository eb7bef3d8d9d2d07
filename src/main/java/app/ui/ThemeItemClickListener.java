/*
 * Applies a theme picked from a list dialog in MainActivity. The clicked text is looked up in
 * themeOptions, falling back to the clicked position. The found value is stored through the
 * history manager, and then the dialog is closed and the activity recreated. If no value is found,
 * or the value passes b_2.b against currentTheme, the click changes nothing.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.privavel.reelcast.MainActivity;

import java.util.Iterator;
import java.util.List;

import l7.b_2;

public final class ThemeItemClickListener implements AdapterView.OnItemClickListener {
    public final List $themeOptions;
    public final String $currentTheme;
    public final MainActivity this$0;
    public final Dialog $dialog;

    public ThemeItemClickListener(List themeOptions, String currentTheme, MainActivity mainActivity, Dialog dialog) {
        this.$themeOptions = themeOptions;
        this.$currentTheme = currentTheme;
        this.this$0 = mainActivity;
        this.$dialog = dialog;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        int requestCode = MainActivity.REQUEST_CODE;
        List themeOptions = this.$themeOptions;
        b_2.h(themeOptions, "$themeOptions");
        String currentTheme = this.$currentTheme;
        b_2.h(currentTheme, "$currentTheme");
        MainActivity mainActivity = this.this$0;
        b_2.h(mainActivity, "this$0");
        Dialog dialog = this.$dialog;
        b_2.h(dialog, "$dialog");
        // The item's text drives the lookup below. A null item at that position would make
        // toString throw.
        String value = adapterView.getItemAtPosition(position).toString();
        Iterator it = themeOptions.iterator();
        Object next;
        // Find the option whose label matches the clicked text.
        while (true) {
            if (it.hasNext()) {
                next = it.next();
                if (b_2.b(((r7.c_2) next).b, value)) {
                    break;
                }
            } else {
                next = null;
                break;
            }
        }
        r7.c_2 option = (r7.c_2) next;
        Object themeValue = option != null ? option.a : null;
        // The position fallback runs only when the text lookup yields no option, or an option
        // whose a is null.
        if (themeValue == null) {
            // Fall back to the option at the clicked position.
            if (position < 0 || position > a7.g0_2.u(themeOptions)) {
                option = null;
            } else {
                option = (r7.c_2) themeOptions.get(position);
            }
            themeValue = option != null ? option.a : null;
        }
        // Options must carry String values in a, or this cast throws ClassCastException.
        String selectedTheme = (String) themeValue;
        // Returning here skips dismiss, so the dialog stays open when nothing is applied.
        if (selectedTheme == null || b_2.b(selectedTheme, currentTheme)) {
            return;
        }
        HistoryManager historyManager = mainActivity.historyManager;
        if (historyManager == null) {
            b_2.H("historyManager");
            throw null;
        }
        // The theme is stored first, then the dialog is dismissed, then recreate() rebuilds the
        // activity. A null historyManager throws before any of these steps, leaving the dialog
        // open.
        historyManager.setAppTheme(selectedTheme);
        dialog.dismiss();
        mainActivity.recreate();
    }
}
