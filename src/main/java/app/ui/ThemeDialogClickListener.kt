/*
 * A click listener that opens the theme picker through MainActivity.showThemePicker. It forwards
 * the dialog, selector, apply button, accent and glass cards, current theme, options and
 * pendingCustomRecreate captured at construction. Every mode value leads to the identical call, so
 * mode does not change behaviour.
 */
package app.ui

import android.app.Dialog
import android.view.View
import android.widget.AutoCompleteTextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.privavel.reelcast.MainActivity

/**
 * The class reads none of its constructor values itself; each is passed through unchanged to
 * showThemePicker.
 */
class ThemeDialogClickListener(
    private val activity: MainActivity,
    private val themeOptions: List<Pair<String, String>>,
    private val themeSelector: AutoCompleteTextView,
    private val applyTheme: MaterialButton,
    private val currentTheme: String,
    private val pendingCustomRecreate: kotlin.jvm.internal.Ref.BooleanRef,
    private val dialog: Dialog,
    private val themeAccent: MaterialCardView,
    private val themeGlass: MaterialCardView,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            // showThemePicker is called on MainActivity's companion, with the activity passed as
            // an argument rather than used as receiver.
            0 -> MainActivity.showThemePicker(dialog, themeSelector, applyTheme, themeAccent, themeGlass, activity, currentTheme, themeOptions, pendingCustomRecreate)
            else -> MainActivity.showThemePicker(dialog, themeSelector, applyTheme, themeAccent, themeGlass, activity, currentTheme, themeOptions, pendingCustomRecreate)
        }
    }
}
