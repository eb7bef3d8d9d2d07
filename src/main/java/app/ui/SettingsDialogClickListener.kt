/*
 * Handles settings dialog rows for the custom background image and the app language, choosing the
 * branch by action. Branches that rebuild the activity store their preference first and clear
 * pendingRecreate. Only the image-pick branch sets pendingRecreate to true, just before it hands
 * off to the file picker.
 */
package app.ui

import android.app.Dialog
import android.view.View
import com.privavel.reelcast.MainActivity
import kotlin.jvm.internal.Ref

// ── Helper: Settings Dialog row click listener ────────────────────────────
class SettingsDialogClickListener : View.OnClickListener {
    val action: Int
    val activity: MainActivity
    /**
     * Shared with the code that built the dialog; this listener only writes to it.
     */
    val pendingRecreate: Ref.BooleanRef
    val dialog: Dialog

    /**
     * Takes action explicitly. The other two constructors fix it at 0 and 1, and they are told
     * apart only by parameter order.
     */
    constructor(activity: MainActivity, pendingRecreate: Ref.BooleanRef, dialog: Dialog, action: Int) {
        this.action = action
        this.activity = activity
        this.pendingRecreate = pendingRecreate
        this.dialog = dialog
    }

    constructor(pendingRecreate: Ref.BooleanRef, dialog: Dialog, activity: MainActivity) {
        this.action = 0
        this.pendingRecreate = pendingRecreate
        this.dialog = dialog
        this.activity = activity
    }

    constructor(pendingRecreate: Ref.BooleanRef, activity: MainActivity, dialog: Dialog) {
        this.action = 1
        this.pendingRecreate = pendingRecreate
        this.activity = activity
        this.dialog = dialog
    }

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                pendingRecreate.element = true
                dialog.dismiss()
                activity.pickFileLauncher.a("image/*")
            }
            1 -> {
                // Drop the custom background and fall back to the light theme if it was in use
                pendingRecreate.element = false
                // Writing null for the key clears the stored path. The theme is saved before
                // recreate() so the rebuilt activity reads the new values.
                activity.historyManager.prefs.edit().putString("custom_bg_path", null).apply()
                if (activity.historyManager.getAppTheme() == "custom") {
                    activity.historyManager.setAppTheme("light")
                }
                dialog.dismiss()
                activity.recreate()
            }
            2 -> {
                // Tapping the language already in use does nothing and leaves the dialog open.
                if (LocaleHelper.getLanguage(activity) != "en") {
                    pendingRecreate.element = false
                    dialog.dismiss()
                    LocaleHelper.setLanguage(activity, "en")
                    activity.recreate()
                }
            }
            else -> {
                // Every action other than 0–2 selects Vietnamese, with the same steps as the
                // English branch.
                if (LocaleHelper.getLanguage(activity) != "vi") {
                    pendingRecreate.element = false
                    dialog.dismiss()
                    LocaleHelper.setLanguage(activity, "vi")
                    activity.recreate()
                }
            }
        }
    }
}
