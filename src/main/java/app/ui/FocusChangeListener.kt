/*
 * The focus style of a history card (HistoryAdapter): on focus the card takes the focus stroke,
 * fill and elevation, and on leaving focus it goes back to its own.
 */
package app.ui

import android.view.View
import com.google.android.material.card.MaterialCardView

class FocusChangeListener(
    private val card: MaterialCardView,
    private val focusedStrokeWidth: Int,
    private val focusedStrokeColor: Int,
    private val focusedFillColor: Int,
    private val focusedElevation: Float,
    private val strokeWidth: Int,
    private val strokeColor: Int,
    private val fillColor: Int,
    private val elevation: Float
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        card.strokeWidth = if (hasFocus) focusedStrokeWidth else strokeWidth
        card.setStrokeColor(if (hasFocus) focusedStrokeColor else strokeColor)
        card.setCardBackgroundColor(if (hasFocus) focusedFillColor else fillColor)
        card.cardElevation = if (hasFocus) focusedElevation else elevation
    }
}
