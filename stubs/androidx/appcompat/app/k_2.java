/*
 * Stand-in for androidx.appcompat.app.AlertDialog (obfuscated name) over the framework
 * android.app.AlertDialog. The builders' AlertParams (g_2) fill it; a list dialog shows its rows in
 * a ListView that getListView() returns.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.widget.ListView;

public class k_2 extends android.app.AlertDialog {
    ListView list;

    public k_2(Context context) {
        super(context);
    }

    @Override
    public ListView getListView() {
        return list != null ? list : super.getListView();
    }
}
