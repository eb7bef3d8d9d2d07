// SCAFFOLD (wave 2 only): stands in for the first commit's app/ui/DialogClickListener2.kt (still
// excluded: its other cases need HistoryDetailDialog and the other screens), so that the player's
// TV speed dialog (kind 7) and custom sleep timer (kind 8) compile. No logic here.
package app.ui

import android.content.DialogInterface

class DialogClickListener2(private val kind: Int, private val target: Any?, private val payload: Any?) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {}
}
