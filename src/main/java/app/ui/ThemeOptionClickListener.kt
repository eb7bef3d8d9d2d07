/*
 * Handles a pick in the theme dropdown by mapping the clicked label to its theme key and passing
 * it, with the dialog's views and state, to MainActivity.applyThemeSelection.
 */
package app.ui

import android.app.Dialog
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.privavel.reelcast.MainActivity
import kotlin.jvm.internal.Ref

internal class ThemeOptionClickListener(
    private val dialog: Dialog,
    private val themeSpinner: AutoCompleteTextView,
    private val applyButton: MaterialButton,
    private val cardA: MaterialCardView,
    private val cardB: MaterialCardView,
    private val activity: MainActivity,
    private val currentTheme: String,
    private val themeOptions: List<Pair<String, String>>,
    private val pendingCustomRecreate: Ref.BooleanRef
) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // Match the option by its label first, fall back to the clicked position
        val selectedName = parent.getItemAtPosition(position).toString()
        // The themeOptions pairs hold a key and a label; matching by label finds the key even if
        // the adapter's order differs, and the position is used only when no label matches. If
        // neither gives a key, the click does nothing.
        val m = themeOptions.firstOrNull { it.second == selectedName }?.first
            ?: themeOptions.getOrNull(position)?.first
        val selected = m
            ?: return
        MainActivity.applyThemeSelection(
            activity, themeSpinner, applyButton, currentTheme, pendingCustomRecreate,
            dialog, themeOptions, cardA, cardB, selected
        )
    }
}
