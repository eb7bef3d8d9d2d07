/*
 * Stand-in for AppCompat's AlertController.AlertParams (obfuscated g_2): what a dialog builder
 * collects, applied by create() to a new AlertDialog over the framework. Letter fields are the
 * ones the app's builders set: a context, d title, f message, g/h positive text and listener, k cancelable,
 * o dismiss listener. The two builder families read m differently: cancelable (x5.b_2 and the
 * readable builders set it to false) or the key listener (y5.b_2's builders), so m holds either and
 * create() applies what it holds.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class g_2 {
    public final Context a;
    public CharSequence d;
    public CharSequence f;
    public CharSequence g;
    public DialogInterface.OnClickListener h;
    public boolean k = true;
    public Object m = Boolean.TRUE;
    public DialogInterface.OnDismissListener o;

    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
    public CharSequence neutralText;
    public DialogInterface.OnClickListener neutralListener;
    public View view;
    public ListAdapter adapter;
    public int checkedItem = -1;
    public boolean singleChoice;
    public DialogInterface.OnClickListener itemListener;

    public g_2(Context context) {
        this.a = context;
    }

    public void setItems(CharSequence[] items, int checked, DialogInterface.OnClickListener listener) {
        adapter = new ArrayAdapter<>(a, android.R.layout.simple_list_item_single_choice, items);
        singleChoice = true;
        checkedItem = checked;
        itemListener = listener;
    }

    public AlertDialog create() {
        AlertDialog dialog = new AlertDialog(a);
        if (d != null) dialog.setTitle(d);
        if (f != null) dialog.setMessage(f);
        if (g != null) dialog.setButton(DialogInterface.BUTTON_POSITIVE, g, h);
        if (negativeText != null) dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
        if (neutralText != null) dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralText, neutralListener);
        if (adapter != null) {
            ListView list = new ListView(a);
            list.setAdapter(adapter);
            if (singleChoice) {
                list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                if (checkedItem >= 0) list.setItemChecked(checkedItem, true);
            }
            final DialogInterface.OnClickListener listener = itemListener;
            list.setOnItemClickListener((AdapterView<?> parent, View row, int position, long id) -> {
                if (listener != null) listener.onClick(dialog, position);
                if (!singleChoice) dialog.dismiss();
            });
            dialog.list = list;
            dialog.setView(list);
        } else if (view != null) {
            dialog.setView(view);
        }
        dialog.setCancelable(k && !Boolean.FALSE.equals(m));
        if (m instanceof DialogInterface.OnKeyListener) dialog.setOnKeyListener((DialogInterface.OnKeyListener) m);
        if (o != null) dialog.setOnDismissListener(o);
        return dialog;
    }
}
