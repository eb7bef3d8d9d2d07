// SCAFFOLD (wave 2 only, never merged to main): stands in for the real screen so that the back
// dispatcher compiles. The real class must have every member below.
package com.privavel.reelcast

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity

class ArchiveActivity : AppCompatActivity() {
    lateinit var cardSearch: View
    lateinit var edtSearch: EditText
    @JvmField var searchQuery = ""
    @JvmField var currentFilter = "__all__"

    fun clearSearch() {}
    fun updateList() {}
    fun hideKeyboard(view: View) {}
}
