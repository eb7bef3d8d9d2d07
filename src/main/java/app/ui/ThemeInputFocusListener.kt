/*
 * The settings screen's theme field on TV (ActionClickListener 6): keeps the field's earlier focus
 * listener and styles its box through MainActivity.applyThemeDropdownFocus on each focus change.
 */
package app.ui

import android.content.res.ColorStateList
import android.view.View
import com.google.android.material.textfield.TextInputLayout
import com.privavel.reelcast.MainActivity

class ThemeInputFocusListener(
    private val previous: View.OnFocusChangeListener?,
    private val layout: TextInputLayout,
    private val accent: Int,
    private val unfocusedStroke: Int,
    private val focusedWidth: Int,
    private val unfocusedWidth: Int,
    private val focusFill: Int,
    private val defaultHint: ColorStateList?
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        previous?.onFocusChange(v, hasFocus)
        MainActivity.applyThemeDropdownFocus(layout, accent, unfocusedStroke, focusedWidth, unfocusedWidth, focusFill, defaultHint, hasFocus)
    }
}
