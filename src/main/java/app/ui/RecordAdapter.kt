/*
 * Binds a list of share records to list or grid cards in a RecyclerView and wires row, pin,
 * recast, delete and long-press actions to each card. The records list is replaced as a whole
 * rather than mutated. updateProgress swaps in a copied record and signals a partial change with a
 * payload. The payload overload of onBindViewHolder then refreshes only the click listeners and
 * progress widgets. A full bind also sets text, pin styling, the relative time, and either the
 * cached thumbnail or a loading placeholder from ThumbnailLoader2.
 */
package app.ui

import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.text.format.DateUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.schema.IndexUtils
import app.schema.ShareRecordUtils
import com.google.android.material.card.MaterialCardView
import com.privavel.reelcast.R
import com.privavel.reelcast.ShareRecord
import kotlin.math.abs

class RecordAdapter(
    val onPlay: RecordCallback,
    val onDetails: RecordCallback,
    val onPin: RecordCallback,
    val onDelete: RecordCallback,
    val onLongClick: RecordCallback?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callers assign a new list here, and updateProgress also builds a replacement list, so the
     * adapter itself never changes a list it was given.
     */
    var records = emptyList<ShareRecord>()
    /**
     * When true, getItemViewType returns 1 and the grid layout is inflated; when false, it returns
     * 0 and the list layout is inflated.
     */
    var grid = false

    companion object {
        @JvmStatic
        fun bindProgress(holder: ShareRecordViewHolder, record: ShareRecord) {
            when {
                record.isWatchedToEnd -> {
                    holder.progressBar.visibility = android.view.View.VISIBLE
                    holder.progressBar.progress = 100
                    holder.resumeBadge.text = "✓ ${ShareRecordUtils.formatPosition(record.durationMs)}"
                    holder.resumeBadge.visibility = android.view.View.VISIBLE
                }

                record.lastPositionMs > 1_000L -> {
                    holder.resumeBadge.text = "▶ ${ShareRecordUtils.formatPosition(record.lastPositionMs)}"
                    holder.resumeBadge.visibility = android.view.View.VISIBLE
                    if (record.durationMs > 0L) {
                        // Example: 90,000 ms into a 600,000 ms video gives 15, which is then
                        // passed to IndexUtils.clamp with bounds 1 and 100.
                        val pct = (record.lastPositionMs.toDouble() / record.durationMs.toDouble() * 100.0).toInt()
                        holder.progressBar.progress = IndexUtils.clamp(pct, 1, 100)
                        holder.progressBar.visibility = android.view.View.VISIBLE
                    } else {
                        holder.progressBar.visibility = android.view.View.GONE
                    }
                }

                else -> {
                    holder.resumeBadge.visibility = android.view.View.GONE
                    holder.progressBar.visibility = android.view.View.GONE
                }
            }
        }
    }

    /**
     * Finds the first record that matches the given text and stores the new position in it, plus
     * the new duration when that duration is positive. A record matches by original URL, by
     * extracted URL, by the same path without query for fbcdn.net links, or by a case-insensitive
     * title substring.
     */
    fun updateProgress(urlOrTitle: String, position: Long, duration: Long) {
        val normalizedUrl = urlOrTitle.trim()
        val index = records.indexOfFirst { record ->
            val byWatchUrl = record.originalUrl == normalizedUrl
            val byExtractedUrl = record.extractedUrl == normalizedUrl
            // CDN links match on their path without the query string.
            val byUuid = normalizedUrl.contains("fbcdn.net") &&
                record.extractedUrl.contains("fbcdn.net") &&
                k8.k_2.L0(normalizedUrl.substringBefore("?")) ==
                k8.k_2.L0(record.extractedUrl.substringBefore("?"))
            // Blank input is excluded from the title test, because after trimming it would be the
            // empty string, which every title contains.
            val byTitle = normalizedUrl.isNotBlank() && record.title.contains(normalizedUrl, ignoreCase = true)
            byWatchUrl || byExtractedUrl || byUuid || byTitle
        }

        if (index == -1) return

        val current = records[index]
        // Changes under one second with an unchanged duration are dropped: 10,400 ms against a
        // stored 10,000 ms is skipped, while 11,000 ms is applied because the difference is not
        // below 1,000.
        if (abs(current.lastPositionMs - position) < 1_000L && current.durationMs == duration) return

        // A duration of zero or less keeps the stored duration, so such a report never erases a
        // known one.
        val updated = current.copy(
            lastPositionMs = position,
            durationMs = if (duration > 0L) duration else current.durationMs
        )
        val updatedList = records.toMutableList()
        updatedList[index] = updated
        records = updatedList
        // The payload sends this change to the three-argument onBindViewHolder, which refreshes
        // listeners and progress without touching the thumbnail.
        notifyItemChanged(index, "progress_update")
    }

    override fun getItemCount(): Int = records.size

    override fun getItemViewType(position: Int): Int = if (grid) 1 else 0

    /**
     * A full bind resets every view the row shows, because a recycled holder still carries the
     * previous record's state.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ShareRecordViewHolder
        val record = records[position]
        vh.shareRecord = record
        vh.titleText.text = record.title
        vh.qualityBadge.text = record.quality
        vh.urlSnippet?.text = record.originalUrl

        if (record.isPinned) {
            vh.pinButton.imageTintList = ColorStateList.valueOf(Color.parseColor("#F59E0B"))
            vh.pinButton.contentDescription = "Unpin Record"
        } else {
            vh.pinButton.imageTintList = ColorStateList.valueOf(Color.parseColor("#94A3B8"))
            vh.pinButton.contentDescription = "Pin Record"
        }

        vh.timeText.text = DateUtils.getRelativeTimeSpanString(
            record.timestamp,
            System.currentTimeMillis(),
            DateUtils.MINUTE_IN_MILLIS
        )

        vh.deleteButton.apply {
            isEnabled = true
            alpha = 1f
            imageTintList = ColorStateList.valueOf(Color.parseColor("#EF4444"))
            contentDescription = "Delete Record"
        }

        bindProgress(vh, record)

        // The thumbnail is looked up only in ThumbnailLoader2.downloadImage; a missing or recycled
        // bitmap shows the loading placeholder instead.
        val cacheKey = ThumbnailLoader2.cacheKeyOf(record)
        val cached = ThumbnailLoader2.downloadImage[cacheKey] as Bitmap?
        val loadingLayout = vh.thumbLoadingLayout
        val shimmerView = vh.thumbShimmer
        val loadingIcon = vh.thumbLoadingIcon
        val thumbnailView = vh.thumbnail

        if (cached != null && !cached.isRecycled) {
            ThumbnailLoader2.stopLoading(loadingLayout, shimmerView, loadingIcon)
            loadingLayout.visibility = android.view.View.GONE
            // The image view's tag holds the cache key in both branches, while currentUrl is set
            // only when a bitmap is actually shown.
            thumbnailView.tag = cacheKey
            thumbnailView.setImageBitmap(cached)
            thumbnailView.alpha = 1f
            vh.currentUrl = cacheKey
        } else {
            thumbnailView.tag = cacheKey
            thumbnailView.setImageDrawable(null)
            thumbnailView.alpha = 0f
            ThumbnailLoader2.startLoading(loadingLayout, shimmerView, loadingIcon)
            vh.currentUrl = null
        }

        // Action codes 0 to 3 are set for the row, pin, recast and delete buttons in turn. The
        // listeners are rebuilt on each bind so they capture the current record.
        vh.itemView.setOnClickListener(ShareItemClickListener(this, record, 0))
        if (onLongClick != null) {
            vh.itemView.setOnLongClickListener(ShareItemLongClickListener(this, record))
        } else {
            // The long-press listener is cleared explicitly because a recycled view may still hold
            // one from an earlier bind.
            vh.itemView.setOnLongClickListener(null)
        }
        vh.pinButton.setOnClickListener(ShareItemClickListener(this, record, 1))
        vh.recastButton.setOnClickListener(ShareItemClickListener(this, record, 2))
        vh.deleteButton.setOnClickListener(ShareItemClickListener(this, record, 3))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val layout = if (viewType == 1) R.layout.item_history_grid else R.layout.item_history
        val view = inflater.inflate(layout, parent, false)
        val vh = ShareRecordViewHolder(view)

        val density = parent.resources.displayMetrics.density
        if (viewType == 1) {
            val context = parent.context
            val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
            // Grid thumbnails get a taller container on TV devices.
            val isTelevision = uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION ||
                context.packageManager.let { packageManager ->
                    packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK) ||
                        packageManager.hasSystemFeature(PackageManager.FEATURE_TELEVISION)
                }
            if (isTelevision) {
                val container = view.findViewById<android.view.View>(R.id.layout_grid_thumb_container)
                container?.let {
                    val lp = it.layoutParams
                    // The height is 152 dp converted to pixels; at density 2.0 the container
                    // becomes 304 px tall.
                    lp.height = (152f * density).toInt()
                    it.layoutParams = lp
                }
            }
        }

        (view as? MaterialCardView)?.let { card ->
            val outValue = TypedValue()
            val ctx = parent.context
            // Stroke and surface colors come from theme attributes, with fixed fallbacks when the
            // theme does not resolve them.
            val strokeColor = if (ctx.theme.resolveAttribute(R.attr.appStroke, outValue, true)) {
                outValue.data
            } else {
                Color.parseColor("#334155")
            }

            val surfaceColor = if (ctx.theme.resolveAttribute(R.attr.appSurface, outValue, true)) {
                outValue.data
            } else {
                Color.parseColor("#1E293B")
            }

            // A value below 0.5 from b0.a_2.e for the surface color selects the dark styling,
            // which changes the focus stroke color, the glow blend amount and the glow elevation.
            val isDark = b0.a_2.e(surfaceColor) < 0.5
            val focusStrokeColor = if (isDark) Color.WHITE else Color.parseColor("#2563EB")
            val glowColor = b0.a_2.c(
                if (isDark) 0.22f else 0.08f,
                surfaceColor,
                if (isDark) Color.parseColor("#38BDF8") else Color.parseColor("#2563EB")
            )
            val originalElevation = card.cardElevation
            val glowElevation = if (isDark) 10f * density else 8f * density
            // The max calls keep strokes visible at low densities: at density 0.75 the default
            // stroke is 1 px instead of 0, and the focused stroke is 2 px.
            val defaultStrokePx = kotlin.math.max(1, (1f * density).toInt())
            val focusedStrokePx = kotlin.math.max(2, (3f * density).toInt())

            card.setOnFocusChangeListener(
                CardFocusListener(
                    card,
                    focusedStrokePx,
                    focusStrokeColor,
                    glowColor,
                    glowElevation,
                    defaultStrokePx,
                    strokeColor,
                    surfaceColor,
                    originalElevation
                )
            )
        }

        val listener = FocusScaleListener(0)
        vh.pinButton.setOnFocusChangeListener(listener)
        vh.recastButton.setOnFocusChangeListener(listener)
        vh.deleteButton.setOnFocusChangeListener(listener)
        return vh
    }

    /**
     * Stopping the loading animation and clearing the record and URL keep a recycled holder from
     * showing or acting on its previous row.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val vh = holder as ShareRecordViewHolder
        ThumbnailLoader2.stopLoading(
            vh.thumbLoadingLayout,
            vh.thumbShimmer,
            vh.thumbLoadingIcon
        )
        vh.shareRecord = null
        vh.currentUrl = null
        super.onViewRecycled(vh)
    }

    /**
     * Listeners are always rebuilt here because updateProgress replaces the record object. A lone
     * "thumb_update" payload stops after that. Any other payload also resets the delete button and
     * the progress views.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val vh = holder as ShareRecordViewHolder
        if (payloads.isNotEmpty()) {
            val record = records[position]
            vh.shareRecord = record
            vh.itemView.setOnClickListener(ShareItemClickListener(this, record, 0))
            if (onLongClick != null) {
                vh.itemView.setOnLongClickListener(ShareItemLongClickListener(this, record))
            }
            vh.pinButton.setOnClickListener(ShareItemClickListener(this, record, 1))
            vh.recastButton.setOnClickListener(ShareItemClickListener(this, record, 2))
            vh.deleteButton.setOnClickListener(ShareItemClickListener(this, record, 3))
            if (payloads.contains("thumb_update") && payloads.size == 1) {
                return
            }
            vh.deleteButton.apply {
                isEnabled = true
                alpha = 1f
                imageTintList = ColorStateList.valueOf(Color.parseColor("#EF4444"))
                contentDescription = "Delete Record"
            }
            bindProgress(vh, record)
            return
        }
        // With no payloads, the base implementation falls through to the full two-argument bind.
        super.onBindViewHolder(vh, position, payloads)
    }
}
