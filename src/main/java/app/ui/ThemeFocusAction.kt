/*
 * Adapts a focus-change listener to MainActivity.applyThemeDropdownFocus. On every change it
 * passes the captured layout, indices, target values and colors along with the new focus state.
 */
package app.ui

import android.content.res.ColorStateList
import com.google.android.material.textfield.TextInputLayout
import com.privavel.reelcast.MainActivity

class ThemeFocusAction(
    private val inputLayout: TextInputLayout,
    private val startIndex: Int,
    private val middleIndex: Int,
    private val endIndex: Int,
    private val targetFile: Int,
    private val targetType: Int,
    private val colors: ColorStateList
) : (Boolean) -> Unit {
    override fun invoke(hasFocus: Boolean) {
        MainActivity.applyThemeDropdownFocus(inputLayout, startIndex, middleIndex, endIndex, targetFile, targetType, colors, hasFocus)
    }
}
