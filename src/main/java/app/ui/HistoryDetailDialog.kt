/*
 * Shows a bottom-sheet detail view for one saved share record and turns every button press into a
 * callback for the host. Most actions go through onPlay with a Bundle holding a single boolean
 * flag key, such as TO_DELETE, IS_SHARE or SHOULD_RESTART, and the host decides what to do from
 * that key. onCreateView detects a TV device, fills in the thumbnail, progress, links, category
 * and notes, and picks either the TV play row or the phone/cast row. onStart then re-lays out the
 * sheet as a centred full-height panel on TV and moves focus to a button. The companion object
 * holds the notes editor dialog and the mapping from a quality string to a label.
 */
package app.ui

import android.app.UiModeManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.card.MaterialCardView
import com.privavel.reelcast.R
import com.privavel.reelcast.ShareRecord
import dialogs.DialogBuilder
import app.firestore.proto.RecordListHelper
import sheet.ThemedSheetDialog
import sheet.ThemedSheetFragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * record is a var because the built-in category picker writes the new categoryId into it and saves
 * it. onPlay is the main channel back to the host: a null Bundle means plain playback, and
 * otherwise one boolean key names the action. hidePin does two things: it hides the pin button and
 * switches the archive button into unarchive mode, which then sends UNARCHIVE instead of ARCHIVE.
 */
class HistoryDetailDialog(
    var record: ShareRecord,
    val onPlay: (ShareRecord, Bundle?) -> Unit,
    val onCopy: (ShareRecord) -> Unit,
    val onShare: (ShareRecord) -> Unit,
    private val onNotes: ((ShareRecord) -> Unit)? = null,
    val onCategory: ((ShareRecord, Bundle?) -> Unit)? = null,
    val onDownload: ((ShareRecord) -> Unit)? = null,
    val hidePin: Boolean = false,
    val onDelete: ((ShareRecord) -> Unit)? = null,
    val onOpenOriginal: ArchiveRecordActions? = null,
    private val onExtracted: ((ShareRecord, Bundle?) -> Unit)? = null
) : ThemedSheetFragment() {

    /**
     * Created in onCreateView from the fragment's context. The category badge uses it to resolve
     * names, and the picker path uses it to save the record.
     */
    lateinit var historyManager: HistoryManager

    /**
     * Thumbnail loading views are kept in nullable fields, not only in locals. The loader's
     * completion lambda and onDestroyView both read these fields, so clearing them to null makes a
     * late completion skip the hide call.
     */
    private var thumbLoadingLayout: View? = null
    private var thumbShimmerView: View? = null
    private var thumbLoadingIcon: ImageView? = null

    /**
     * Assigned in onCreateView. Reading any of these before the view is created throws
     * UninitializedPropertyAccessException. restartButton is assigned only on the TV path.
     */
    lateinit var tvQuality: TextView
    lateinit var tvExtractedUrl: TextView
    lateinit var tvDetailQualityPill: TextView
    lateinit var btnChangeQuality: com.google.android.material.button.MaterialButton
    private lateinit var restartButton: com.google.android.material.button.MaterialButton

    /**
     * Calls requireContext, so it works only while the fragment is attached. The toast appears
     * after the clip has been set.
     */
    fun copyToClipboard(label: String, text: String) {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(label, text)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(requireContext(), "Copied to clipboard!", Toast.LENGTH_SHORT).show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The HistoryStore is created here, before updateCategoryBadge runs further down, because
        // that function reads it right away.
        val view = inflater.inflate(R.layout.dialog_history_detail, container, false)
        historyManager = HistoryManager(requireContext())

        val tvContext = requireContext()
        // A device counts as TV when the UI mode reports television. Otherwise it counts as TV
        // when the package manager has either the leanback or the television feature. onStart
        // repeats this same check.
        val uiModeManager = tvContext.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
        val isTv = if (uiModeManager != null && uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
            true
        } else {
            val packageManager = tvContext.packageManager
            packageManager.hasSystemFeature("android.software.leanback") ||
                packageManager.hasSystemFeature("android.hardware.type.television")
        }

        // The drag handle is hidden on TV, where the sheet is not dragged by touch.
        view.findViewById<View>(R.id.view_detail_drag_handle)?.visibility = if (isTv) View.GONE else View.VISIBLE

        val heroCard = view.findViewById<View>(R.id.card_detail_hero)
        val thumbViewLocal = view.findViewById<ImageView>(R.id.iv_detail_thumbnail)
        val thumbLoadingLocal = view.findViewById<View>(R.id.layout_detail_thumb_loading)
        val thumbShimmerLocal = view.findViewById<View>(R.id.view_detail_thumb_shimmer)
        val thumbLoadingIconLocal = view.findViewById<ImageView>(R.id.iv_detail_thumb_loading_icon)
        thumbLoadingLayout = thumbLoadingLocal
        thumbShimmerView = thumbShimmerLocal
        thumbLoadingIcon = thumbLoadingIconLocal
        
        if (isTv) {
            // Taller hero thumbnail on TV
            val params = heroCard.layoutParams
            // The height is in dp converted to pixels. At density 2.0 this gives 210 × 2 = 420 px.
            params.height = (210 * resources.displayMetrics.density).toInt()
            heroCard.layoutParams = params
        }

        // The thumbnail is requested at size 640 and loaded in the view lifecycle scope. The
        // completion lambda uses the fields rather than the locals, so after onDestroyView has
        // cleared them it does nothing.
        ThumbnailLoader3.loadThumbnail(
            requireContext(),
            viewLifecycleOwner.lifecycleScope,
            record,
            thumbViewLocal,
            thumbLoadingLocal,
            thumbShimmerLocal,
            thumbLoadingIconLocal,
            640
        ) {
            val layout = thumbLoadingLayout
            val shimmer = thumbShimmerView
            val icon = thumbLoadingIcon
            if (layout != null && shimmer != null && icon != null) {
                ThumbnailLoader3.hideLoading(layout, shimmer, icon)
            }
            null
        }

        val titleText = view.findViewById<TextView>(R.id.tv_detail_title)
        val durationText = view.findViewById<TextView>(R.id.tv_detail_thumb_duration)
        val watchProgressBar = view.findViewById<com.google.android.material.progressindicator.LinearProgressIndicator>(R.id.pb_detail_watch_progress)
        tvQuality = view.findViewById<TextView>(R.id.tv_detail_quality)
        val categoryBadgeText = view.findViewById<TextView>(R.id.tv_detail_category_badge)
        val timeText = view.findViewById<TextView>(R.id.tv_detail_time)
        val originalUrlText = view.findViewById<TextView>(R.id.tv_detail_orig_url)
        tvExtractedUrl = view.findViewById<TextView>(R.id.tv_detail_extracted_url)
        tvDetailQualityPill = view.findViewById<TextView>(R.id.tv_detail_quality_pill)
        btnChangeQuality = view.findViewById<com.google.android.material.button.MaterialButton>(R.id.btn_detail_change_quality)

        val copyOriginalBtn = view.findViewById<com.google.android.material.button.MaterialButton>(R.id.btn_copy_orig)
        val shareOriginalBtn = view.findViewById<com.google.android.material.button.MaterialButton>(R.id.btn_share_orig)
        val openFbOriginalBtn = view.findViewById<com.google.android.material.button.MaterialButton>(R.id.btn_open_fb_orig)
        val copyExtractedBtn = view.findViewById<com.google.android.material.button.MaterialButton>(R.id.btn_copy_extracted)
        val shareExtractedBtn = view.findViewById<com.google.android.material.button.MaterialButton>(R.id.btn_share_extracted)
        val downloadExtractedBtn = view.findViewById<com.google.android.material.button.MaterialButton>(R.id.btn_download_extracted)

        val tvPlayRow = view.findViewById<View>(R.id.layout_detail_tv_play_row)
        val restartBtn = view.findViewById<com.google.android.material.button.MaterialButton>(R.id.btn_detail_tv_restart)
        val resumeBtnTv = view.findViewById<com.google.android.material.button.MaterialButton>(R.id.btn_detail_tv_resume)
        
        val castPlayRow = view.findViewById<View>(R.id.layout_detail_cast_row)
        val playPhoneBtn = view.findViewById<com.google.android.material.button.MaterialButton>(R.id.btn_detail_phone_play)
        val resumeBtn = view.findViewById<com.google.android.material.button.MaterialButton>(R.id.btn_detail_resume)
        val castBtn = view.findViewById<com.google.android.material.button.MaterialButton>(R.id.btn_detail_cast)

        val pinBtn = view.findViewById<com.google.android.material.button.MaterialButton>(R.id.btn_detail_pin)
        val archiveBtn = view.findViewById<com.google.android.material.button.MaterialButton>(R.id.btn_detail_archive)
        val categoryMoveBtn = view.findViewById<com.google.android.material.button.MaterialButton>(R.id.btn_detail_category)
        val notesBtn = view.findViewById<com.google.android.material.button.MaterialButton>(R.id.btn_detail_notes)
        val deleteBtn = view.findViewById<com.google.android.material.button.MaterialButton>(R.id.btn_detail_delete)
        val notesPreviewCard = view.findViewById<com.google.android.material.card.MaterialCardView>(R.id.card_detail_note_preview)
        val notesPreviewText = view.findViewById<TextView>(R.id.tv_detail_note_preview)

        val cardLinksContent = view.findViewById<View>(R.id.layout_detail_links_content)
        val density = resources.displayMetrics.density

        val typedValue = TypedValue()
        // The same TypedValue is used for all three lookups. Each result is read from
        // typedValue.data before the next resolveAttribute call overwrites it. If the theme does
        // not define an attribute, the fixed fallback color is used.
        val textColor = if (requireContext().theme.resolveAttribute(R.attr.appTextPrimary, typedValue, true)) typedValue.data else Color.WHITE
        val strokeColor = if (requireContext().theme.resolveAttribute(R.attr.appStroke, typedValue, true)) typedValue.data else Color.parseColor("#334155")
        val dialogSurfaceColor = if (requireContext().theme.resolveAttribute(R.attr.appSurface, typedValue, true)) typedValue.data else Color.parseColor("#1E293B")

        titleText.text = record.title
        tvQuality.text = record.quality
        tvExtractedUrl.text = record.extractedUrl
        // The pill shows a descriptive label built by qualityLabel, while tvQuality shows the raw
        // quality string.
        tvDetailQualityPill.text = qualityLabel(record.quality)

        // The format uses the default locale, and record.timestamp is treated as epoch
        // milliseconds.
        val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault())
        timeText.text = dateFormat.format(Date(record.timestamp))
        originalUrlText.text = record.originalUrl

        val greenColor = Color.parseColor("#34D399")
        // The resume option needs more than 5 s of progress and the video must not be finished. A
        // position between 1 s and 5 s still shows progress below, but it gets no resume button.
        val hasResume = record.lastPositionMs > 5000 && !record.isWatchedToEnd()
        val formattedPos = RecordListHelper.formatDuration(record.lastPositionMs)
        // A finished video shows a check mark with the total duration, both in green, and the
        // progress bar full at 100.
        if (record.isWatchedToEnd()) {
            durationText.visibility = View.VISIBLE
            durationText.setTextColor(greenColor)
            durationText.text = "✓ ${RecordListHelper.formatDuration(record.durationMs)}"
            watchProgressBar.setIndicatorColor(greenColor)
            watchProgressBar.visibility = View.VISIBLE
            watchProgressBar.progress = 100
        } else if (record.lastPositionMs > 1000) {
            durationText.visibility = View.VISIBLE
            watchProgressBar.setIndicatorColor(Color.parseColor("#38BDF8"))
            if (record.durationMs > 0) {
                // Example: position 120000 ms out of 600000 ms gives 0.2 × 100 = 20, so the bar is
                // at 20.
                val pct = ((record.lastPositionMs.toDouble() / record.durationMs.toDouble()) * 100).toInt()
                val formattedDur = RecordListHelper.formatDuration(record.durationMs)
                val spannable = android.text.SpannableStringBuilder()
                spannable.append(formattedPos)
                spannable.setSpan(
                    android.text.style.ForegroundColorSpan(greenColor),
                    0,
                    formattedPos.length,
                    android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                val greyStart = spannable.length
                spannable.append(" / $formattedDur")
                val textPrimaryColor = Color.parseColor("#E2E8F0")
                spannable.setSpan(
                    android.text.style.ForegroundColorSpan(textPrimaryColor),
                    greyStart,
                    spannable.length,
                    android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                durationText.text = spannable
                
                watchProgressBar.visibility = View.VISIBLE
                // The value is clamped to between 1 and 100. A position of 2000 ms in a one-hour
                // video works out to 0, which is raised to 1 so a sliver still shows. A position
                // past the duration is capped at 100.
                watchProgressBar.progress = pct.coerceIn(1, 100)
            } else {
                // With no known duration, only the green position is shown and the bar is hidden.
                durationText.setTextColor(greenColor)
                durationText.text = formattedPos
                watchProgressBar.visibility = View.GONE
            }
        } else {
            // Nothing watched yet: the total duration is shown in white if it is known, and
            // otherwise the label is hidden.
            if (record.durationMs > 0) {
                durationText.visibility = View.VISIBLE
                durationText.setTextColor(Color.WHITE)
                durationText.text = RecordListHelper.formatDuration(record.durationMs)
            } else {
                durationText.visibility = View.GONE
            }
            watchProgressBar.visibility = View.GONE
        }

        // The TV layout uses the restart/resume row and hides the phone and cast row.
        if (isTv) {
            castPlayRow.visibility = View.GONE
            tvPlayRow.visibility = View.VISIBLE

            // With progress to resume, the resume button plays with a null bundle. Restart becomes
            // an outlined secondary button, 8 dp after resume, that sends SHOULD_RESTART.
            if (hasResume) {
                resumeBtnTv.visibility = View.VISIBLE
                resumeBtnTv.text = getString(R.string.detail_btn_play_resume, formattedPos)
                resumeBtnTv.setOnClickListener { dismiss(); onPlay(record, null) }
                restartBtn.text = getString(R.string.detail_btn_watch_from_start)
                val bWidth = (1 * density).toInt()
                // The stroke is at least 1 px. At density 0.75, (1 × 0.75).toInt() is 0, so it is
                // forced up to 1.
                restartBtn.strokeWidth = if (bWidth < 1) 1 else bWidth
                restartBtn.strokeColor = android.content.res.ColorStateList.valueOf(strokeColor)
                restartBtn.backgroundTintList = android.content.res.ColorStateList.valueOf(Color.TRANSPARENT)
                restartBtn.setTextColor(textColor)
                restartBtn.iconTint = android.content.res.ColorStateList.valueOf(textColor)
                val restartLp = restartBtn.layoutParams as? android.widget.LinearLayout.LayoutParams
                if (restartLp != null) {
                    restartLp.marginStart = (8 * density).toInt()
                    restartBtn.layoutParams = restartLp
                }
                restartBtn.setOnClickListener { dismiss(); onPlay(record, Bundle().apply { putBoolean("SHOULD_RESTART", true) }) }
            } else {
                resumeBtnTv.visibility = View.GONE
                restartBtn.text = getString(if (record.isWatchedToEnd()) R.string.detail_btn_watch_from_start else R.string.detail_btn_play_video)
                restartBtn.strokeWidth = 0
                restartBtn.backgroundTintList = android.content.res.ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.primary_blue))
                restartBtn.setTextColor(Color.WHITE)
                restartBtn.iconTint = android.content.res.ColorStateList.valueOf(Color.WHITE)
                val restartLp = restartBtn.layoutParams as? android.widget.LinearLayout.LayoutParams
                if (restartLp != null) {
                    restartLp.marginStart = 0
                    restartBtn.layoutParams = restartLp
                }
                restartBtn.setOnClickListener {
                    dismiss()
                    if (record.isWatchedToEnd()) {
                        onPlay(record, Bundle().apply { putBoolean("SHOULD_RESTART", true) })
                    } else {
                        onPlay(record, null)
                    }
                }
            }
            // Stored so that onStart can fall back to it when choosing which button to focus.
            restartButton = restartBtn

        } else {
            tvPlayRow.visibility = View.GONE
            castPlayRow.visibility = View.VISIBLE

            // The phone play button always sends a null bundle, no matter how much has been
            // watched.
            playPhoneBtn.setOnClickListener { dismiss(); onPlay(record, null) }

            // With resume progress, the cast button shrinks to a 52 dp outlined icon-only button
            // with weight 0, and pressing it sends SHOULD_RESTART.
            if (hasResume) {
                resumeBtn.visibility = View.VISIBLE
                resumeBtn.text = getString(R.string.detail_btn_cast_resume, formattedPos)
                resumeBtn.setOnClickListener { dismiss(); onPlay(record, null) }
                castBtn.text = ""
                castBtn.iconPadding = 0
                val bWidth = (1 * density).toInt()
                castBtn.strokeWidth = if (bWidth < 1) 1 else bWidth
                castBtn.strokeColor = android.content.res.ColorStateList.valueOf(strokeColor)
                castBtn.backgroundTintList = android.content.res.ColorStateList.valueOf(Color.TRANSPARENT)
                castBtn.iconTint = android.content.res.ColorStateList.valueOf(textColor)
                val castLp = castBtn.layoutParams as? android.widget.LinearLayout.LayoutParams
                if (castLp != null) {
                    castLp.width = (52 * density).toInt()
                    castLp.weight = 0f
                    castLp.marginStart = (8 * density).toInt()
                    castBtn.layoutParams = castLp
                }
                castBtn.setOnClickListener { dismiss(); onPlay(record, Bundle().apply { putBoolean("SHOULD_RESTART", true) }) }
            } else {
                // Without resume progress, the cast button fills the row (width 0, weight 1), is
                // filled with the primary color, and sends TO_CAST.
                resumeBtn.visibility = View.GONE
                castBtn.text = ""
                castBtn.iconPadding = 0
                castBtn.strokeWidth = 0
                castBtn.backgroundTintList = android.content.res.ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.primary_blue))
                castBtn.iconTint = android.content.res.ColorStateList.valueOf(Color.WHITE)
                val castLp = castBtn.layoutParams as? android.widget.LinearLayout.LayoutParams
                if (castLp != null) {
                    castLp.width = 0
                    castLp.weight = 1f
                    castLp.marginStart = 0
                    castBtn.layoutParams = castLp
                }
                castBtn.setOnClickListener {
                    dismiss()
                    onPlay(record, Bundle().apply { putBoolean("TO_CAST", true) })
                }
            }
        }

        // In unarchive mode the pin button is gone, so the archive button's start margin is
        // removed and it sits at the start of the row.
        if (hidePin) {
            pinBtn.visibility = View.GONE
            val archiveLp = archiveBtn.layoutParams as? android.widget.LinearLayout.LayoutParams
            if (archiveLp != null) {
                archiveLp.marginStart = 0
                archiveBtn.layoutParams = archiveLp
            }
        } else {
            pinBtn.visibility = View.VISIBLE
            // A pinned record gets a filled white-on-purple button with no stroke. An unpinned one
            // gets an outlined transparent button with a stroke of at least 1 px.
            if (record.isPinned) {
                val purpleBg = Color.parseColor("#7C3AED")
                pinBtn.text = getString(R.string.detail_pinned)
                pinBtn.iconTint = android.content.res.ColorStateList.valueOf(Color.WHITE)
                pinBtn.setTextColor(Color.WHITE)
                pinBtn.backgroundTintList = android.content.res.ColorStateList.valueOf(purpleBg)
                pinBtn.strokeWidth = 0
            } else {
                pinBtn.text = getString(R.string.detail_pin)
                pinBtn.iconTint = android.content.res.ColorStateList.valueOf(textColor)
                pinBtn.strokeColor = android.content.res.ColorStateList.valueOf(strokeColor)
                val bWidth = (1 * density).toInt()
                pinBtn.strokeWidth = if (bWidth < 1) 1 else bWidth
                pinBtn.setTextColor(textColor)
                pinBtn.backgroundTintList = android.content.res.ColorStateList.valueOf(Color.TRANSPARENT)
            }

            // Unlike most actions here, pin and archive call onPlay first and dismiss afterwards.
            pinBtn.setOnClickListener {
                onPlay(record, Bundle().apply { putBoolean("TOGGLE_PIN", true) })
                dismiss()
            }
        }

        if (hidePin) {
            archiveBtn.text = getString(R.string.detail_action_unarchive)
            archiveBtn.setIconResource(R.drawable.ic_unarchive)
        } else {
            archiveBtn.text = getString(R.string.detail_action_archive)
            archiveBtn.setIconResource(R.drawable.ic_archive)
        }
        archiveBtn.setOnClickListener {
            val bundle = Bundle().apply {
                // One button covers both directions: hidePin picks the UNARCHIVE key, and
                // otherwise ARCHIVE is sent.
                putBoolean(if (hidePin) "UNARCHIVE" else "ARCHIVE", true)
            }
            onPlay(record, bundle)
            dismiss()
        }

        // A local copy captured by updateCategoryBadge and by the picker callback. The picker
        // updates it so that a second picker opens on the category chosen last.
        val currentCategoryId = Ref.ObjectRef<String?>().apply { element = record.categoryId }

        // A null or blank category name hides the badge and puts the generic label back on the
        // move button. Otherwise both the badge and the button show the name.
        fun updateCategoryBadge() {
            val catId = currentCategoryId.element ?: ""
            val catName = historyManager.getCategoryName(catId)
            if (catName.isNullOrBlank()) {
                categoryBadgeText.visibility = View.GONE
                categoryMoveBtn.text = getString(R.string.detail_action_category)
            } else {
                categoryBadgeText.text = catName
                categoryBadgeText.visibility = View.VISIBLE
                categoryMoveBtn.text = catName
            }
        }

        updateCategoryBadge()

        // On phones, tapping the badge acts like pressing the category button. On TV the badge
        // gets no click handler.
        if (!isTv) {
            categoryBadgeText.setOnClickListener { categoryMoveBtn.performClick() }
        }
        categoryMoveBtn.setOnClickListener {
            // When the host supplies onCategory, it receives MOVE_CATEGORY and this sheet stays
            // open. Otherwise the built-in picker changes the record in the history, or in the
            // archive with hidePin, locally and in the cloud (InputResultHandler 1), and refreshes
            // the badge in place.
            if (onCategory != null) {
                val bundle = Bundle().apply { putBoolean("MOVE_CATEGORY", true) }
                onCategory.invoke(record, bundle)
            } else {
                CategoryPickerHelper.showCategoryPickerDialog(
                    context = requireContext(),
                    currentCategoryId = currentCategoryId.element ?: "",
                    historyManager = historyManager,
                    onCategorySelected = { selectedCat ->
                        InputResultHandler(this, currentCategoryId, categoryBadgeText, categoryMoveBtn, 1).invoke(selectedCat)
                        updateCategoryBadge()
                    },
                    onDialogDismissed = {}
                )
            }
        }

        btnChangeQuality.setOnClickListener {
            // With an extraction handler, EXTRACT_SUB_MENU is sent and the sheet closes. Without
            // one, only a toast is shown and the sheet stays open.
            if (onExtracted != null) {
                val bundle = Bundle().apply { putBoolean("EXTRACT_SUB_MENU", true) }
                onExtracted.invoke(record, bundle)
                dismiss()
            } else {
                Toast.makeText(requireContext(), "Extraction engine is not ready.", Toast.LENGTH_SHORT).show()
            }
        }

        fun updateNotesPreview() {
            // The notes are trimmed first, so notes made only of whitespace hide the preview card.
            val notesText = record.notes.trim()
            if (notesText.isNotEmpty()) {
                notesPreviewCard.visibility = View.VISIBLE
                notesPreviewText.text = notesText
            } else {
                notesPreviewCard.visibility = View.GONE
            }
        }

        updateNotesPreview()

        // The notes button and the preview card open the same editor, which also receives the card
        // and text view so it can refresh the preview.
        notesBtn.setOnClickListener {
            showNotesDialog(this, isTv, textColor, strokeColor, dialogSurfaceColor, notesPreviewCard, notesPreviewText)
        }
        notesPreviewCard.setOnClickListener {
            showNotesDialog(this, isTv, textColor, strokeColor, dialogSurfaceColor, notesPreviewCard, notesPreviewText)
        }

        // The delete button is always enabled and fully opaque, tinted red. Pressing it dismisses
        // the sheet and sends TO_DELETE to the host.
        deleteBtn.isEnabled = true
        deleteBtn.alpha = 1.0f
        val deleteRed = Color.parseColor("#EF4444")
        deleteBtn.iconTint = android.content.res.ColorStateList.valueOf(deleteRed)
        deleteBtn.strokeColor = android.content.res.ColorStateList.valueOf(deleteRed)
        deleteBtn.setTextColor(deleteRed)
        deleteBtn.text = getString(R.string.detail_delete)
        deleteBtn.setOnClickListener { dismiss(); onPlay(record, Bundle().apply { putBoolean("TO_DELETE", true) }) }

        cardLinksContent.visibility = View.VISIBLE

        // Each link button dismisses first and then sends its own flag. The host tells open,
        // share, copy and download apart only by the key.
        openFbOriginalBtn.setOnClickListener { dismiss(); onPlay(record, Bundle().apply { putBoolean("OPEN_IN_FB", true) }) }
        shareOriginalBtn.setOnClickListener { dismiss(); onPlay(record, Bundle().apply { putBoolean("SHARE_ORIGINAL", true) }) }
        copyOriginalBtn.setOnClickListener { dismiss(); onPlay(record, Bundle().apply { putBoolean("COPY_ORIG", true) }) }
        copyExtractedBtn.setOnClickListener { dismiss(); onPlay(record, Bundle().apply { putBoolean("IS_COPY", true) }) }
        shareExtractedBtn.setOnClickListener { dismiss(); onPlay(record, Bundle().apply { putBoolean("IS_SHARE", true) }) }
        downloadExtractedBtn.setOnClickListener { dismiss(); onPlay(record, Bundle().apply { putBoolean("IS_DOWNLOAD", true) }) }

        // TV focus styling. The focus color depends on the surface brightness: below 0.5 luminance
        // counts as dark and uses a white stroke, otherwise blue is used.
        if (isTv) {
            val isDarkSurface = ColorUtils.calculateLuminance(dialogSurfaceColor) < 0.5
            val focusStrokeColor = if (isDarkSurface) Color.WHITE else Color.parseColor("#2563EB")
            // The focused stroke is 2 dp, and never less than 2 px.
            val thickStroke = (2 * density).toInt().coerceAtLeast(2)
            val linkFocusBgColor = Color.parseColor(if (isDarkSurface) "#4D38BDF8" else "#262563EB")

            val primaryButtons = listOf(
                resumeBtnTv,
                restartBtn,
                pinBtn,
                archiveBtn,
                categoryMoveBtn,
                btnChangeQuality,
                notesBtn,
                deleteBtn
            )

            // The default stroke color and width are captured when each listener is attached,
            // which is after all the styling above. On blur, each button goes back to its own
            // styled state, so this block has to stay after that styling.
            primaryButtons.forEach { btn ->
                val defaultStroke = btn.strokeColor
                val defaultStrokeWidth = btn.strokeWidth
                btn.setOnFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                        btn.strokeColor = android.content.res.ColorStateList.valueOf(focusStrokeColor)
                        btn.strokeWidth = thickStroke
                    } else {
                        btn.strokeColor = defaultStroke
                        btn.strokeWidth = defaultStrokeWidth
                    }
                }
            }

            // On blur the note card goes back to the theme stroke color and a width of at least 1
            // px.
            val defaultCardStrokeWidth = (1 * density).toInt().let { if (it < 1) 1 else it }
            notesPreviewCard.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    notesPreviewCard.strokeColor = focusStrokeColor
                    notesPreviewCard.strokeWidth = thickStroke
                } else {
                    notesPreviewCard.strokeColor = strokeColor
                    notesPreviewCard.strokeWidth = defaultCardStrokeWidth
                }
            }

            val copyLinkButtons = listOf(
                openFbOriginalBtn,
                shareOriginalBtn,
                copyOriginalBtn,
                downloadExtractedBtn,
                shareExtractedBtn,
                copyExtractedBtn
            )

            // Link buttons get a tinted background and a thin stroke on focus. On blur they go to
            // a transparent background and stroke width 0 rather than a captured earlier value.
            copyLinkButtons.forEach { btn ->
                btn.setOnFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                        btn.backgroundTintList = ColorStateList.valueOf(linkFocusBgColor)
                        btn.strokeColor = ColorStateList.valueOf(focusStrokeColor)
                        btn.strokeWidth = (1 * density).toInt().coerceAtLeast(1)
                    } else {
                        btn.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
                        btn.strokeWidth = 0
                    }
                }
            }
        }

        return view
    }

    /**
     * Hides any thumbnail loading still in progress, then clears the view fields so a loader
     * completion that arrives later finds null and does nothing.
     */
    override fun onDestroyView() {
        val layout = thumbLoadingLayout
        val shimmer = thumbShimmerView
        val icon = thumbLoadingIcon
        if (layout != null && shimmer != null && icon != null) {
            ThumbnailLoader3.hideLoading(layout, shimmer, icon)
        }
        thumbLoadingLayout = null
        thumbShimmerView = null
        thumbLoadingIcon = null
        super.onDestroyView()
    }

    /**
     * Runs after the dialog exists. The TV check is repeated here, and on phones nothing is
     * changed.
     */
    override fun onStart() {
        super.onStart()
        val tvContext = requireContext()
        val uiModeManager = tvContext.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
        val isTv = if (uiModeManager != null && uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
            true
        } else {
            val packageManager = tvContext.packageManager
            packageManager.hasSystemFeature("android.software.leanback") ||
                packageManager.hasSystemFeature("android.hardware.type.television")
        }
        if (isTv) {
            val dialog = dialog
            // Stops early if the dialog is not a ThemedSheetDialog. In that case none of the TV
            // layout, listener or focus steps below run.
            if (dialog !is ThemedSheetDialog) return

            dialog.window?.setLayout(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT
            )

            // On TV the sheet becomes a full-height panel, centered horizontally and capped in width
            val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            // The panel width is the smaller of 720 dp and the screen width minus 48 dp. At
            // density 2 on a 1280 px screen: min(1280 − 96, 1440) = 1184 px. On a 1920 px screen
            // it is 1440 px.
            val density = resources.displayMetrics.density
            val idealWidth = (720 * density).toInt()
            val paddingPx = (48 * density).toInt()
            val maxFittableWidth = resources.displayMetrics.widthPixels - paddingPx
            val targetWidth = Math.min(maxFittableWidth, idealWidth)

            // The sheet container is stretched to the full window, and the fragment's root view
            // inside it is then narrowed to targetWidth and centred horizontally.
            bottomSheet?.let {
                val params = it.layoutParams
                params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT
                params.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT
                it.layoutParams = params

                val behavior = BottomSheetBehavior.from(it)
                behavior.I(BottomSheetBehavior.STATE_EXPANDED)
                behavior.J = true
                behavior.K = false
                behavior.k = -1
            }

            view?.let { rootView ->
                rootView.layoutParams = android.widget.FrameLayout.LayoutParams(
                    targetWidth,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.Gravity.CENTER_HORIZONTAL
                )
            }

            // Once the dialog is shown, a long toast appears if no sheet container can be found in
            // it.
            dialog.setOnShowListener { shownDialog ->
                val bottomSheetCheck = (shownDialog as? ThemedSheetDialog)?.findViewById<FrameLayout>(
                    R.id.design_bottom_sheet
                )
                if (bottomSheetCheck == null) {
                    Toast.makeText(
                        requireContext(),
                        "Sheet Container NULL in OnShowListener!",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

            // Posted so that it runs after the view is laid out. If focus has not landed after 100
            // ms, the button gets accessibility focus and then requests focus once more.
            view?.post {
                val focusView = btnChangeQuality ?: restartButton
                focusView?.let { btn ->
                    btn.requestFocus()
                    btn.postDelayed({
                        if (!btn.hasFocus()) {
                            btn.performAccessibilityAction(
                                android.view.accessibility.AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS,
                                null
                            )
                            btn.requestFocus()
                        }
                    }, 100)
                }
            }
        }
    }

    companion object {
        /** Downloads the record's stream into Downloads/ReelCast and returns the saved name. */
        @JvmStatic
        suspend fun downloadVideo(context: Context, url: String, referer: String, title: String, progress: DownloadProgressCallback): String =
            VideoDownloadJob(context, url, referer, title, progress)()

        /** The notes preview card shows the record's trimmed notes, or hides when they are blank. */
        fun updateCardState(dialog: HistoryDetailDialog, card: MaterialCardView, text: TextView) {
            val notes = dialog.record.notes.trim()
            card.visibility = if (notes.isEmpty()) View.GONE else View.VISIBLE
            text.text = notes
        }

        /**
         * Builds a notes editor: an EditText filled with the record's notes, in a padded
         * container, inside a dialog with save, clear and cancel buttons. Cancel has no listener.
         * Save and clear both receive the same updatePreviewUi instance built from this dialog and
         * the preview views. On TV, each of the three buttons gets a background color while it has
         * focus and a transparent one when it loses focus.
         */
        fun showNotesDialog(
            dialog: HistoryDetailDialog,
            isTv: Boolean,
            textColor: Int,
            hintColor: Int,
            dialogSurfaceColor: Int,
            notesPreviewCard: MaterialCardView,
            notesPreviewText: TextView
        ) {
            val updatePreviewUi = CertificateLoader(dialog, notesPreviewCard, notesPreviewText, 0) as () -> Unit
            val density = dialog.resources.displayMetrics.density
            val container = FrameLayout(dialog.requireContext())
            val paddingHorizontal = (20 * density).toInt()
            val paddingTop = (12 * density).toInt()
            container.setPadding(paddingHorizontal, paddingTop, paddingHorizontal, 0)

            val notesInput = EditText(dialog.requireContext())
            notesInput.hint = dialog.getString(R.string.detail_notes_hint)
            notesInput.setText(dialog.record.notes)
            // Puts the cursor at the end of the existing text. When the text is empty, the length
            // is 0.
            notesInput.setSelection(notesInput.text?.length ?: 0)
            notesInput.minLines = 3
            notesInput.maxLines = 5
            notesInput.gravity = android.view.Gravity.TOP or android.view.Gravity.START
            notesInput.setTextColor(textColor)
            notesInput.setHintTextColor(hintColor)
            notesInput.textSize = 14f
            container.addView(notesInput)

            val alertDialog = DialogBuilder(dialog.requireContext())
                .setTitle(R.string.detail_notes_dialog_title)
                .setView(container)
                .setPositiveButton(
                    R.string.detail_notes_save,
                    InputDialogClickListener(notesInput, dialog, updatePreviewUi, 1)
                )
                .setNeutralButton(
                    R.string.history_search_clear,
                    DialogClickListener2(2, dialog, updatePreviewUi)
                )
                .setNegativeButton(R.string.history_cancel, null)
                .create()

            // The buttons are looked up for focus styling only after show() has been called.
            alertDialog.show()

            if (isTv) {
                val isDarkSurface = ColorUtils.calculateLuminance(dialogSurfaceColor) < 0.5
                val focusBgColor = if (isDarkSurface) {
                    Color.parseColor("#3338BDF8")
                } else {
                    Color.parseColor("#1A2563EB")
                }

                val positiveBtn = alertDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE)
                val neutralBtn = alertDialog.getButton(android.content.DialogInterface.BUTTON_NEUTRAL)
                val negativeBtn = alertDialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE)

                listOf(positiveBtn, neutralBtn, negativeBtn).forEach { btn ->
                    btn.setOnFocusChangeListener { v, hasFocus ->
                        if (hasFocus) {
                            v.setBackgroundColor(focusBgColor)
                        } else {
                            v.setBackgroundColor(Color.TRANSPARENT)
                        }
                    }
                }
            }
        }

        /**
         * The checks run in order, and the first substring that matches wins. "1080p HD" gives the
         * 1080p label, because the case-insensitive "HD" test comes last. "hd720" gives the 720p
         * label. A plain "hd" gives the generic HD label. Any other string comes back with "
         * (Active)" added to it.
         */
        fun qualityLabel(quality: String): String {
            return when {
                quality.contains("1080p") -> "1080p Full HD (Crisp on TV)"
                quality.contains("720p") -> "720p HD (High Definition)"
                quality.contains("480p") -> "480p SD (Standard Definition)"
                quality.contains("360p") -> "360p (Data Saver)"
                quality.contains("HD", ignoreCase = true) -> "HD Video (High Definition)"
                else -> "$quality (Active)"
            }
        }
    }
}
