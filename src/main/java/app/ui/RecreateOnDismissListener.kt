/*
 * Recreates the main activity when a dialog closes, but only while a recreate is pending and no
 * photo picker is being launched.
 */
package app.ui

import android.content.DialogInterface
import com.privavel.reelcast.MainActivity
import kotlin.jvm.internal.Ref

internal class RecreateOnDismissListener(
    private val pendingCustomRecreate: Ref.BooleanRef,
    private val isLaunchingPhotoPicker: Ref.BooleanRef,
    private val activity: MainActivity
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        // The shared refs are read at dismiss time, so flags set after this object was built still
        // count. A finishing or destroyed activity is never recreated.
        if (pendingCustomRecreate.element && !isLaunchingPhotoPicker.element && !activity.isFinishing && !activity.isDestroyed) {
            activity.recreate()
        }
    }
}
