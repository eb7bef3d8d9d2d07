// SCAFFOLD (wave 2 only): stands in for the first commit's app/ui/DialogClickListener2.kt (still
// excluded: its player cases need VideoPlayerActivity) with the constructor the screens call.
package app.ui

import android.content.DialogInterface

class DialogClickListener2(private val code: Int, private val target: Any, private val payload: Any) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {}
}
