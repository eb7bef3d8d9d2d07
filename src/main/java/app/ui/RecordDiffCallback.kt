/*
 * Compares two record lists item by item for a list diff.
 */
package app.ui

import com.privavel.reelcast.ShareRecord

class RecordDiffCallback(
     val oldList: List<ShareRecord>,
     val newList: List<ShareRecord>
) : androidx.recyclerview.widget.DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areContentsTheSame(oldPos: Int, newPos: Int): Boolean = oldList[oldPos] == newList[newPos]

    override fun areItemsTheSame(oldPos: Int, newPos: Int): Boolean {
        // Records are identified by their original URL, or by their id when the URL is blank
        val oldUrl = oldList[oldPos].originalUrl
        val oldKey = if (oldUrl.isBlank()) oldList[oldPos].id else oldUrl
        val newUrl = newList[newPos].originalUrl
        return oldKey == (if (newUrl.isBlank()) newList[newPos].id else newUrl)
    }

    override fun getChangePayload(oldPos: Int, newPos: Int): String? {
        val old = oldList[oldPos]
        val new = newList[newPos]
        // This works because copying one side's fields onto the other makes them equal only when
        // nothing else differs. For example, records that differ only in lastPositionMs fail the
        // first test and give "progress_update". Identical records give "thumb_update".
        return if (old.copy(thumbnailUrl = new.thumbnailUrl) == new) "thumb_update"
        else if (old.copy(lastPositionMs = new.lastPositionMs, durationMs = new.durationMs) == new) "progress_update"
        else null
    }
}
