// SCAFFOLD (wave 2 only, never merged to main): stands in for the real screen so that the back
// dispatcher compiles. The real class must have every member below.
package com.privavel.reelcast

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity() {
    @JvmField var isTv = false
    @JvmField var historySearchQuery = ""
    lateinit var edtHistorySearch: EditText
    lateinit var cardHistorySearch: com.google.android.material.card.MaterialCardView
    @JvmField var currentFilter = "__all__"
    @JvmField var lastEventTime = 0L

    fun hideKeyboard(view: View) {}
    fun refreshHistoryList() {}
    lateinit var historyManager: app.ui.HistoryManager

    companion object {
        @JvmField
        val DIACRITICS_PATTERN: java.util.regex.Pattern = java.util.regex.Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
    }
}
