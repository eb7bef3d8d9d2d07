// SCAFFOLD (wave 2 only): stands in for the first commit's DialogClickListener2.kt (still
// excluded; its cases need the other screens). InstallerLauncher passes code 6 to the install
// permission dialog's "Settings" button.
package app.ui

import android.content.DialogInterface

class DialogClickListener2(
    private val code: Int,
    private val target: Any,
    private val payload: Any
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {}
}
