/*
 * Adapts a list of ShareRecord into RecyclerView rows, inflating a grid or list layout according
 * to gridMode and sizing them differently on TV. The list is replaced through DiffUtil in
 * updateItems or patched in place by updateProgress, which sends a "progress_update" payload so
 * the partial bind refreshes only the pin and progress views. A full bind shows a thumbnail only
 * on a memory-cache hit; otherwise it shows the loading state and leaves the loading to
 * loadVisibleThumbnails, which the caller has to invoke after layout or scrolling. The view
 * holder's boundRecord and note are shared by binding, recycling and that loader: note holds the
 * cache key already requested or shown, so the loader skips that holder.
 */
package app.ui

import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.privavel.reelcast.R
import com.privavel.reelcast.ShareRecord
import app.firestore.proto.RecordListHelper
import b0.a_2
import j8.k_2

/**
 * The click and pin handlers are optional, and a tap does nothing when its handler is null. A null
 * long-click handler removes any long-click listener left from an earlier bind.
 */
class HistoryAdapter(
    @JvmField val onClickHandler: ((ShareRecord) -> Unit)?,
    onSecondaryAction: ((ShareRecord) -> Unit)?,
    onTertiaryAction: ((ShareRecord) -> Unit)?,
    @JvmField val onPinHandler: ((ShareRecord) -> Unit)?,
    private val onLongClickHandler: ((ShareRecord) -> Unit)?
) : RecyclerView.Adapter<ShareRecordViewHolder>() {

    /**
     * RecyclerView positions index into this list. Assigning it directly skips the change
     * notifications that updateItems and updateProgress send after swapping it.
     */
    var items: List<ShareRecord> = emptyList()
    /**
     * Read when view types are requested and when the thumbnail decode size is chosen in
     * loadVisibleThumbnails.
     */
    var gridMode = false
    /**
     * Read only in onCreateViewHolder, so it affects holders created after it is set. Every value
     * above 5 gets the smallest height.
     */
    var gridSpanCount: Int = 2  // controls tile height in grid mode

    /**
     * onCreateViewHolder maps type 1 to item_history_grid and type 0 to item_history.
     */
    override fun getItemViewType(position: Int): Int = if (gridMode) 1 else 0

    fun updateItems(newItems: List<ShareRecord>) {
        // The callback compares the old and new lists, so the diff is computed before items is
        // swapped. It is dispatched after the swap, so rebinds read the new list.
        val diffCallback = RecordDiffCallback(items, newItems)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        items = newItems
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Update the saved position of the item matching the given [urlOrTitle] (trimmed).
     * Matches against originalUrl, extractedUrl, fbcdn.net URLs compared by their part
     * before the query string, or title.
     * No-op if no item matches, or if the position delta is below 1 second and the duration is unchanged.
     */
    fun updateProgress(urlOrTitle: String, positionMs: Long, durationMs: Long) {
        // Because && binds tighter than ||, the predicate has four alternatives: exact
        // originalUrl, exact extractedUrl, the CDN case where k_2.O0 gives equal values for both
        // parts before "?", and a case-insensitive title match. A blank query skips the title
        // case, since every title contains an empty string. The first match wins.
        val query = urlOrTitle.trim()
        val idx = items.indexOfFirst {
            it.originalUrl == query || it.extractedUrl == query ||
            // CDN match: compare both URLs without their query string
            query.contains("fbcdn.net") && it.extractedUrl.contains("fbcdn.net") &&
                k_2.O0(query.substringBefore("?")) == k_2.O0(it.extractedUrl.substringBefore("?")) ||
            // Last resort: match by title
            (query.isNotBlank() && it.title.contains(query, ignoreCase = true))
        }
        // When no item matches, nothing changes and nothing is notified.
        if (idx == -1) return
        val old = items[idx]
        // With the same duration, a move from 60,000 to 60,800 ms (800 ms) is skipped, and a move
        // to 61,200 ms is applied. Any duration different from the stored one lets the update
        // through, even a duration of 0 or below.
        if (kotlin.math.abs(old.lastPositionMs - positionMs) < 1_000L && old.durationMs == durationMs) return
        // copy keeps every other field. A non-positive durationMs leaves the stored duration as it
        // was, so only the position changes.
        val updated = old.copy(lastPositionMs = positionMs, durationMs = if (durationMs > 0L) durationMs else old.durationMs)
        // Writes into a copy of the list, so the list object that items referred to before stays
        // unchanged.
        items = items.toMutableList().also { it[idx] = updated }
        // The payload routes to the three-argument onBindViewHolder, which refreshes pin and
        // progress views but leaves the title and thumbnail alone.
        notifyItemChanged(idx, "progress_update")
    }

    /**
     * Iterates visible items and loads thumbnails for those not already showing.
     */
    internal fun loadVisibleThumbnails(rv: RecyclerView, scope: CoroutineScope, store: HistoryManager) {
        val density = rv.resources.displayMetrics.density
        val screenH = rv.resources.displayMetrics.heightPixels
        // Extended margins to preload items above/below
        val extendedMarginPx = (240 * density).toInt()
        // Reused for every child. getLocationOnScreen writes x into index 0 and y into index 1.
        val loc = IntArray(2)
        // Decode size: larger for grid mode and TV
        val targetPx = when {
            gridMode -> 480
            run {
                val ctx = rv.context
                val uiModeManager = ctx.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
                if (uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) true else {
                    val pm = ctx.packageManager
                    pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK) || pm.hasSystemFeature("android.hardware.type.television")
                }
            } -> 480
            else -> 320
        }

        // Only children currently attached to the RecyclerView are visited, not the whole items
        // list.
        for (i in 0 until rv.childCount) {
            val child = rv.getChildAt(i) ?: continue
            child.getLocationOnScreen(loc)
            
            // Render items within screen bounds plus extended buffer
            val onScreen = loc[1] + child.height >= -extendedMarginPx && loc[1] <= screenH + extendedMarginPx
            if (!onScreen) continue

            // Holders of any other type are skipped.
            val vh = rv.getChildViewHolder(child) as? ShareRecordViewHolder ?: continue

            // Null after onViewRecycled, so recycled holders are skipped until they are bound
            // again.
            val rec = vh.record ?: continue
            val targetNote = ThumbnailLoader3.cacheKey(rec)
            // A matching note means a load was already started here, or the bitmap was shown from
            // the memory cache during binding. Repeated scroll passes therefore start no duplicate
            // loads.
            if (vh.thumbnailUrl == targetNote) continue // Don't reload if already loaded

            // Set before the asynchronous load starts, so another pass while the thumbnail is
            // still loading also skips this holder.
            vh.thumbnailUrl = targetNote

            // The loader receives this holder's image and loading views. onLoaded reports the
            // record to the store.
            ThumbnailLoader3.loadThumbnail(
                rv.context, scope, rec, vh.ivThumbnail, vh.layoutThumbLoading, vh.viewThumbShimmer,
                vh.ivThumbLoadingIcon, targetPx, object : c8.l_2 { override fun invoke(p1: Any?): Any? = Unit }
            )
        }
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareRecordViewHolder {
        // View type 1 (grid mode) inflates the grid card, and anything else inflates the list row.
        val layoutRes = if (viewType == 1) R.layout.item_history_grid else R.layout.item_history
        val v = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        val vh = ShareRecordViewHolder(v)

        // Resolve density once for reuse
        val d = parent.resources.displayMetrics.density

        // Counts as TV when the UI mode type is television, or else when the package manager
        // reports the leanback or television feature.
        val isTv = run {
            val ctx = parent.context
            val uiModeManager = ctx.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
            if (uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) true else {
                val pm = ctx.packageManager
                pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK) || pm.hasSystemFeature("android.hardware.type.television")
            }
        }

        // Grid cards: set the thumbnail height based on column span and form-factor
        if (viewType == 1) {
            // Thumbnail height in dp per column count. For example, TV with span 3 gives 148 dp,
            // or 296 px at density 2. A phone with span 7 falls to 60 dp.
            val targetDp: Float = if (isTv) {
                when (gridSpanCount) {
                    1 -> 200f
                    2 -> 172f
                    3 -> 148f
                    4 -> 120f
                    5 -> 102f
                    else -> 88f
                }
            } else {
                when (gridSpanCount) {
                    1 -> 184f
                    2 -> 116f
                    3 -> 92f
                    4 -> 78f
                    5 -> 68f
                    else -> 60f
                }
            }
            // If the layout has no such container, the height is left as inflated.
            v.findViewById<View?>(R.id.layout_grid_thumb_container)?.let { container ->
                val lp = container.layoutParams
                lp.height = (targetDp * d).toInt()
                container.layoutParams = lp
            }

            // Grids of five or more columns shrink the title and badge text to fit the narrow
            // tiles.
            if (gridSpanCount >= 5) {
                vh.tvTitle.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 11f)
                vh.tvResumeBadge.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 9f)
                vh.tvThumbDuration?.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 9f)
            }
        } else if (isTv) {
            // List item on TV: larger thumbnail and title
            v.findViewById<View?>(R.id.card_list_thumb_container)?.let { container ->
                val lp = container.layoutParams
                // The TV list thumbnail is 216 by 122 dp. The 16 dp end margin applies only when
                // the layout params support margins.
                val w = (216 * d).toInt()
                val h = (122 * d).toInt()
                lp.width = w
                lp.height = h
                (lp as? android.view.ViewGroup.MarginLayoutParams)?.apply {
                    marginEnd = (16 * d).toInt()
                }
                container.layoutParams = lp
            }
            vh.tvTitle.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 16f)
        }

        (v as? com.google.android.material.card.MaterialCardView)?.let { cardView ->
            val typedValue = android.util.TypedValue()
            val theme = parent.context.theme
            // Stroke and surface colours come from the theme attributes, with fixed fallbacks when
            // an attribute does not resolve.
            val strokeColor = if (theme.resolveAttribute(R.attr.appStroke, typedValue, true)) typedValue.data else Color.parseColor("#334155")
            val surfaceColor = if (theme.resolveAttribute(R.attr.appSurface, typedValue, true)) typedValue.data else Color.parseColor("#1E293B")
            // A value below 0.5 from a_2.e on the surface colour selects the dark-mode focus
            // stroke, fill and elevation.
            val isDarkMode = a_2.e(surfaceColor) < 0.5
            val focusStrokeColor = if (isDarkMode) Color.WHITE else Color.parseColor("#2563EB")
            val focusFillColor = if (isDarkMode) a_2.c(0.22f, surfaceColor, Color.parseColor("#38BDF8"))
                                 else a_2.c(0.08f, surfaceColor, Color.parseColor("#2563EB"))
            // Captured from the card as inflated, so the focus listener can restore this elevation
            // when focus leaves.
            val elevDefault = cardView.cardElevation
            val elevFocused = if (isDarkMode) 10f * d else 8f * d
            // Pixel widths have floors of 1 and 2. At density 0.75, 1 dp truncates to 0 and is
            // raised to 1, and 3 dp gives 2.
            val strokeWidthDefault = maxOf(1, (1f * d).toInt())
            val strokeWidthFocused = maxOf(2, (3f * d).toInt())

            // Installed once per holder rather than per bind, because its values depend only on
            // theme and density.
            cardView.setOnFocusChangeListener(
                FocusChangeListener(
                    cardView, strokeWidthFocused, focusStrokeColor, focusFillColor,
                    elevFocused, strokeWidthDefault, strokeColor, surfaceColor, elevDefault
                )
            )
        }

        // Focus handling for the pin button
        vh.btnPinItem.onFocusChangeListener = FocusScaleListener(isTv)
        return vh
    }

    // Hide the loading indicators and release the bound record when the view is recycled.
    override fun onViewRecycled(holder: ShareRecordViewHolder) {
        // Clearing boundRecord makes the loader skip this holder. Clearing note forces a new
        // request after the next bind if the memory cache misses.
        holder.let { vh ->
            ThumbnailLoader3.hideLoading(vh.layoutThumbLoading, vh.viewThumbShimmer, vh.ivThumbLoadingIcon)
            vh.record = null
            vh.thumbnailUrl = null          // mark note as released
        }
        super.onViewRecycled(holder)
    }

    override fun onBindViewHolder(holder: ShareRecordViewHolder, position: Int) {
        val vh = holder
        val rec = items[position]

        // Remember the record this ViewHolder displays.
        vh.record = rec

        vh.tvTitle.text      = rec.title
        vh.tvQualityBadge.text = rec.quality
        vh.tvUrlSnippet?.text = rec.originalUrl
        vh.btnPinItem.visibility = if (rec.isPinned) View.VISIBLE else View.GONE

        if (rec.isPinned) {
            vh.btnPinItem.imageTintList = android.content.res.ColorStateList.valueOf(Color.parseColor("#A78BFA"))
            vh.btnPinItem.contentDescription = "Unpin Record"
        } else {
            vh.btnPinItem.imageTintList = android.content.res.ColorStateList.valueOf(Color.parseColor("#94A3B8"))
            vh.btnPinItem.contentDescription = "Pin Record"
        }

        // ── Relative timestamp: "4 min ago", "Yesterday", "2 days ago" ──────────
        val relativeTime = DateUtils.getRelativeTimeSpanString(
            rec.timestamp,
            System.currentTimeMillis(),
            DateUtils.MINUTE_IN_MILLIS
        )
        vh.tvTime.text = relativeTime

        // On TV: show the timestamp inline and hide the separate footer layout.
        // Otherwise: hide the inline text and show the footer.
        val isTv = run {
            val ctx = vh.itemView.context
            val uiModeManager = ctx.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
            if (uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) true else {
                val pm = ctx.packageManager
                pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK) || pm.hasSystemFeature("android.hardware.type.television")
            }
        }

        val footer = vh.layoutGridFooter
        val inlineTime = vh.tvTimeInline
        // The inline and footer views exist only in some layouts, hence the null-safe calls.
        if (isTv) {
            // TV: inline timestamp visible, footer hidden
            inlineTime?.text = relativeTime
            inlineTime?.visibility = View.VISIBLE
            footer?.visibility = View.GONE
        } else {
            // Others: inline hidden, footer visible
            inlineTime?.visibility = View.GONE
            footer?.visibility = View.VISIBLE
        }

        // Also called by the partial bind, so pin, note and progress views stay consistent after a
        // "progress_update".
        bindPinState(vh, rec, isTv)
        bindProgress(vh, rec)

        // ── Thumbnail: sync check via memory cache, else leave blank ─────────────
        val thumbKey = ThumbnailLoader3.cacheKey(rec)
        // Sync hit — only if the bitmap has not been recycled
        val syncBitmap = ThumbnailLoader3.memoryCache[thumbKey]?.takeIf { !it.isRecycled }

        val thumbLoadingIcon = vh.ivThumbLoadingIcon
        val thumbShimmer     = vh.viewThumbShimmer
        val thumbLoading     = vh.layoutThumbLoading
        val thumbImage       = vh.ivThumbnail

        // On a hit, note is set to the key, so loadVisibleThumbnails will not request this
        // thumbnail again.
        if (syncBitmap != null) {
            // Ensure shimmer and spinner are both fully hidden for memory-cache hits
            ThumbnailLoader3.hideLoading(thumbLoading, thumbShimmer, thumbLoadingIcon)
            thumbLoading?.visibility = View.GONE
            // Thumbnail already in memory — show instantly
            thumbImage.tag = thumbKey  // tell onLoaded this request hasn't been superseded
            thumbImage.setImageBitmap(syncBitmap)
            thumbImage.alpha = 1f
            vh.thumbnailUrl = thumbKey
        } else {
            // Show the loading state; the thumbnail is loaded by loadVisibleThumbnails
            thumbImage.tag = thumbKey  // tag so a stale rebind mismatch is detectable
            thumbImage.setImageDrawable(null)
            thumbImage.alpha = 0f
            ThumbnailLoader3.showLoading(thumbLoading, thumbShimmer, thumbLoadingIcon)
            // Left null on a miss, so the next loadVisibleThumbnails pass requests this thumbnail.
            vh.thumbnailUrl = null
        }

        // Each bind replaces the listeners from the holder's previous use. They read the holder's
        // record, which a progress update also replaces, so a tap gets the latest copy.
        vh.itemView.setOnClickListener { onClickHandler?.invoke(vh.record ?: rec) }
        if (onLongClickHandler != null) {
            vh.itemView.setOnLongClickListener { onLongClickHandler.invoke(vh.record ?: rec); true }
        } else {
            vh.itemView.setOnLongClickListener(null)
        }

        // Always override — ensures the new position's rec is captured (not the stale one
        // from a previous bind of this recycled ViewHolder).
        vh.btnPinItem.setOnClickListener {
            onPinHandler?.invoke(vh.record ?: rec)
        }
    }

    // Partial update: refreshes pin and progress state unless the only payload is "thumb_update".
    override fun onBindViewHolder(holder: ShareRecordViewHolder, position: Int, payloads: MutableList<Any>) {
        val vh = holder
        // RecyclerView's base implementation forwards an empty payload list to the two-argument
        // full bind.
        if (payloads.isEmpty()) {
            // Full bind — delegate to the single-arg version
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val rec = items[position]
            // Updated so loadVisibleThumbnails sees the new copy of the record.
            vh.record = rec
            // Skipped only when the payload list is exactly "thumb_update". A "progress_update" or
            // mixed payloads refresh pin and progress.
            if (!payloads.contains("thumb_update") || payloads.size != 1) {
                // Refresh all mutable fields including pin/progress without a full bind.
                val isTv = run {
                    val ctx = vh.itemView.context
                    val uiModeManager = ctx.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
                    if (uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) true else {
                        val pm = ctx.packageManager
                        pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK) || pm.hasSystemFeature("android.hardware.type.television")
                    }
                }
                bindPinState(vh, rec, isTv)
                bindProgress(vh, rec)
            }
        }
    }

    /**
     * The pin button and listActions are shown only for pinned records. On TV the button never
     * takes focus or clicks; elsewhere only a pinned button does.
     */
    private fun bindPinState(vh: ShareRecordViewHolder, rec: ShareRecord, isTv: Boolean) {
        vh.btnPinItem.visibility = if (rec.isPinned) View.VISIBLE else View.GONE
        if (rec.isPinned) {
            vh.btnPinItem.imageTintList = android.content.res.ColorStateList.valueOf(Color.parseColor("#A78BFA"))
            vh.btnPinItem.contentDescription = "Unpin Record"
        } else {
            vh.btnPinItem.imageTintList = android.content.res.ColorStateList.valueOf(Color.parseColor("#94A3B8"))
            vh.btnPinItem.contentDescription = "Pin Record"
        }
        vh.layoutListActions?.visibility = if (rec.isPinned) View.VISIBLE else View.GONE
        if (isTv) {
            vh.btnPinItem.isFocusable = false
            vh.btnPinItem.isClickable = false
        } else {
            vh.btnPinItem.isFocusable = rec.isPinned
            vh.btnPinItem.isClickable = rec.isPinned
        }

        // ── Note preview row ───────────────────────────────────────────────
        val noteText = rec.notes.trim()
        vh.layoutNoteSnippet?.visibility = if (noteText.isNotEmpty()) View.VISIBLE else View.GONE
        vh.tvNoteSnippet?.text = noteText

        // ── Note indicator icon (ALL tiles — pinned or not) ──────────────────
        vh.ivNoteIndicator?.visibility = if (noteText.isNotEmpty()) View.VISIBLE else View.GONE
    }

    private fun bindProgress(vh: ShareRecordViewHolder, rec: ShareRecord) {
        // ── Progress & Watched Indicators ────────────────────────────────────
        val ctx = vh.itemView.context
        // Grid layouts provide thumbDuration, and list layouts fall back to resumeBadge. When
        // thumbDuration exists, resumeBadge is hidden.
        val durationHost: TextView = vh.tvThumbDuration ?: vh.tvResumeBadge
        val emerald = Color.parseColor("#34D399")
        val progressColorHex = "#38BDF8"

        if (vh.tvThumbDuration != null) {
            vh.tvResumeBadge.visibility = View.GONE
        }

        // Priority is watched-to-end first, then a position past one second, and otherwise both
        // indicators are hidden.
        if (rec.isWatchedToEnd()) {
            durationHost.visibility = View.VISIBLE
            durationHost.text = "✓ ${RecordListHelper.formatDuration(rec.durationMs)}"
            durationHost.setTextColor(emerald)

            vh.pbWatchProgress.visibility = View.VISIBLE
            vh.pbWatchProgress.progress = 100
            vh.pbWatchProgress.setIndicatorColor(emerald)
        } else if (rec.lastPositionMs > 1000L) {
            durationHost.visibility = View.VISIBLE
            durationHost.text = "▶ ${RecordListHelper.formatDuration(rec.lastPositionMs)}"
            durationHost.setTextColor(emerald)

            if (rec.durationMs > 0) {
                // For example, 30,000 of 120,000 ms gives 25. 2,000 of 3,600,000 ms truncates to 0
                // and is raised to 1, so the bar stays visible. A position past the duration is
                // capped at 100.
                val percent = ((rec.lastPositionMs.toDouble() / rec.durationMs.toDouble()) * 100).toInt().coerceIn(1, 100)
                vh.pbWatchProgress.visibility = View.VISIBLE
                vh.pbWatchProgress.progress = percent
                vh.pbWatchProgress.setIndicatorColor(Color.parseColor(progressColorHex))
            } else {
                vh.pbWatchProgress.visibility = View.GONE
            }
        } else {
            durationHost.visibility = View.GONE
            vh.pbWatchProgress.visibility = View.GONE
        }

        // ── List Mode Duration Display ───────────────────────────────────────
        val metaTime = vh.tvMetaEndTime
        // Only layouts that have both the end-meta text and its container show the duration here.
        if (metaTime != null && vh.layoutMetaEndTime != null) {
            vh.layoutMetaEndTime.visibility = View.VISIBLE
            vh.ivMetaEndIcon?.visibility = View.VISIBLE

            val typedValue = android.util.TypedValue()
            val themeSecond = if (ctx.theme.resolveAttribute(R.attr.appTextSecondary, typedValue, true)) typedValue.data
                               else Color.parseColor("#94A3B8")
            metaTime.setTextColor(themeSecond)

            // A record without a known duration shows "--:--" inside the label.
            val durFormatted = if (rec.durationMs > 0) RecordListHelper.formatDuration(rec.durationMs) else "--:--"
            metaTime.text = ctx.getString(R.string.meta_duration_label, durFormatted)

            vh.layoutGridMetaRow?.visibility = View.VISIBLE
        }
    }
}
