/*
 * Serves as a one-argument callback for category dialogs: it either creates a category from a
 * typed name or makes a given id the default, then reports the resulting id.
 */
package app.ui

class CategoryCallback : (String) -> Unit {

    val action: Int
    val historyManager: HistoryManager
    val callback: (String) -> Unit

    constructor(historyManager: HistoryManager, callback: (String) -> Unit, action: Int) {
        this.action = action
        this.historyManager = historyManager
        this.callback = callback
    }

    override operator fun invoke(p1: String) {
        when (action) {
            0 -> {
                // Adds a category by name and passes on its id
                val category = historyManager.addCategory(p1)
                // When addCategory returns null, the callback is not called.
                if (category != null) {
                    callback.invoke(category.categoryId)
                }
            }
            else -> {
                // Marks the selected category as the default one
                historyManager.prefs.edit().putString("default_category_id", p1).apply()
                // The id goes into prefs and is then passed to saveCategories with the unchanged
                // list, before the callback sees it.
                HistoryStore.saveCategories(historyManager, historyManager.getCategories(), p1)
                callback.invoke(p1)
            }
        }
    }
}
