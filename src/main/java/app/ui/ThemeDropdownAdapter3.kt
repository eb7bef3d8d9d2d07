/*
 * Dropdown adapter for theme names. It draws the chosen row, or rows, in selectedColor and bold,
 * and every other row in normalColor and normal weight.
 */
package app.ui

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.privavel.reelcast.R

class ThemeDropdownAdapter3(
    context: FragmentActivity,
    list: ArrayList<String>,
    private val selectedIndex: Int,
    private val useDefault: Boolean,
    private val defaultIndex: Int,
    private val selectedColor: Int,
    private val normalColor: Int
) : ArrayAdapter<String>(context, R.layout.item_dropdown_theme, list) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent) as TextView
        val isSelectedByIndex = position == selectedIndex
        // defaultIndex counts only when useDefault is set; for example, selectedIndex -1,
        // useDefault true and defaultIndex 0 highlight row 0 only.
        val isSelectedByName = useDefault && position == defaultIndex
        
        if (isSelectedByIndex || isSelectedByName) {
            view.setTextColor(selectedColor)
            view.setTypeface(null, Typeface.BOLD)
        } else {
            // Both branches reset the style because super.getView may return a recycled view
            // styled for another row.
            view.setTextColor(normalColor)
            view.setTypeface(null, Typeface.NORMAL)
        }
        return view
    }
}
