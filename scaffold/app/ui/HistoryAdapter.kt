// SCAFFOLD (wave 2 only): stands in for the first commit's app/ui/HistoryAdapter.kt (MAIN helper's,
// still excluded) with what TvSearchActivity, TvSearchTask and ArchiveActivity call of it.
package app.ui

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.privavel.reelcast.ShareRecord
import kotlinx.coroutines.CoroutineScope

class HistoryAdapter(
    @JvmField val onClickHandler: ((ShareRecord) -> Unit)?,
    onSecondaryAction: ((ShareRecord) -> Unit)?,
    onTertiaryAction: ((ShareRecord) -> Unit)?,
    @JvmField val onPinHandler: ((ShareRecord) -> Unit)?,
    onLongClickHandler: ((ShareRecord) -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: List<ShareRecord> = emptyList()
    var gridMode = false
    var gridSpanCount: Int = 2

    fun updateItems(newItems: List<ShareRecord>) { items = newItems }
    fun loadVisibleThumbnails(rv: RecyclerView, scope: CoroutineScope, store: HistoryManager) {}

    override fun getItemCount(): Int = 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(View(parent.context)) {}
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
}
