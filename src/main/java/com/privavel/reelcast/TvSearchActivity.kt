/*
 * Presents a search screen over the stored share history. It applies the saved theme before
 * inflating the layout, then wires focus styling and input listeners. It shows a horizontal row of
 * recent queries and a three-column grid of matching records. Creation, resume and performSearch
 * all end in refreshResults, which reads the history from HistoryStore, filters it against the
 * current query and switches between the grid and an empty-state panel. The companion functions
 * act on one record: playing it (extracting a stream URL first when none is stored), opening its
 * detail dialog or confirming its deletion. They take the activity as host so that listener
 * objects can call them, and searchQuery is the state shared between performSearch and
 * refreshResults.
 */
package com.privavel.reelcast

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.a0_2
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.s_2

import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

import app.ui.HistoryAdapter
import app.ui.ButtonFocusListener
import app.ui.CardFocusListener
import app.ui.SearchFocusListener
import app.ui.TvSearchTask
import app.ui.TvSearchClickListener
import app.ui.ClearRecentFocusListener
import app.ui.SearchKeyListener
import app.ui.EditorActionListener
import app.ui.DialogClickListener2
import app.ui.RecentSearchAdapter
import app.ui.FocusHighlightListener
import app.ui.SearchActionHandler
import app.ui.FocusRequestTask
import app.ui.TvSearchSelectionHandler
import app.ui.HistoryDetailDialog
import app.ui.DetailLinkActions
import app.ui.HistoryManager
import app.ui.TvSearchPlayback
import app.firestore.proto.RecordListHelper

import app.widget.SearchTextWatcher

import app.dialog.DialogBuilder

import kotlinx.coroutines.launch

import java.text.Normalizer
import java.util.Locale
import java.util.regex.Pattern

import kotlin.math.max

class TvSearchActivity : AppCompatActivity() {

    /**
     * Created at the very start of onCreate, before super.onCreate, because the theme must be read
     * from it before any view exists.
     */
    lateinit var historyManager: HistoryManager

    lateinit var btnSearchBack: ImageButton
    lateinit var cardSearchInput: MaterialCardView
    lateinit var edtSearch: EditText
    lateinit var btnClearInput: ImageButton
    lateinit var btnSearchSubmit: MaterialButton

    lateinit var layoutRecentSearches: LinearLayout
    lateinit var btnClearRecent: MaterialButton
    lateinit var rvRecentSearches: RecyclerView

    lateinit var tvResultsCount: TextView
    lateinit var rvResults: RecyclerView
    lateinit var layoutEmpty: LinearLayout
    lateinit var tvEmptyTitle: TextView
    lateinit var tvEmptySubtitle: TextView

    lateinit var resultsAdapter: HistoryAdapter
    lateinit var recentAdapter: RecentSearchAdapter

    /**
     * The committed, trimmed query written by performSearch, not the live text of edtSearch; an
     * empty value means the whole history is listed.
     */
    @JvmField var searchQuery: String = ""
    /**
     * Kept in a field so onDestroy can remove the exact instance that was registered; it stays
     * null until setupFocusAndTapBehaviors runs.
     */
    var globalFocusListener: SearchFocusListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        historyManager = HistoryManager(applicationContext)
        val storedTheme = historyManager.getAppTheme()
        // setTheme has to come before super.onCreate and setContentView so the inflated views, and
        // the attributes resolved later in setupFocusAndTapBehaviors, use the chosen style; an
        // unknown or missing value falls back to the Light theme.
        setTheme(
            when (storedTheme) {
                "custom" -> R.style.Theme_ReelCast_Custom
                "fb_dark" -> R.style.Theme_ReelCast_FbDark
                "purple" -> R.style.Theme_ReelCast_Purple
                "oled_black" -> R.style.Theme_ReelCast_OledBlack
                "xianxia_celestial" -> R.style.Theme_ReelCast_XianxiaCelestial
                "dark" -> R.style.Theme_ReelCast_Dark
                "xianxia_peach" -> R.style.Theme_ReelCast_XianxiaPeach
                "espresso_noir" -> R.style.Theme_ReelCast_EspressoNoir
                "emerald_blur" -> R.style.Theme_ReelCast_EmeraldBlur
                "obsidian_carbon" -> R.style.Theme_ReelCast_ObsidianCarbon
                "frosted_glass" -> R.style.Theme_ReelCast_FrostedGlass
                "nordic_slate" -> R.style.Theme_ReelCast_NordicSlate
                "fb_light" -> R.style.Theme_ReelCast_FbLight
                "xianxia_moonlight" -> R.style.Theme_ReelCast_XianxiaMoonlight
                "aurora_blur" -> R.style.Theme_ReelCast_AuroraBlur
                else -> R.style.Theme_ReelCast_Light
            }
        )

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tv_search)
        // Order matters: views must be bound before anything touches them, and
        // setupFocusAndTapBehaviors creates both adapters through setupActions, which the two
        // refresh calls need or they would hit an uninitialized lateinit property.
        bindViews()
        setupFocusAndTapBehaviors()
        setupBackHandlers()
        refreshRecentSearches()
        refreshResults()
        // Posted so the task runs after the first layout pass rather than during onCreate.
        edtSearch.post(TvSearchTask(this, 1))
    }

    override fun onDestroy() {
        // Removing the listener from the decor view's observer stops it from holding on to a
        // destroyed activity.
        globalFocusListener?.let {
            window.decorView.viewTreeObserver.removeOnGlobalFocusChangeListener(it)
        }
        globalFocusListener = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        historyManager.getPreferredSpeed()
        // Both lists are reloaded on every resume because the stored data may have changed while
        // this screen was paused.
        refreshRecentSearches()
        refreshResults()
    }

    private fun bindViews() {
        btnSearchBack = findViewById(R.id.btn_search_back)
        cardSearchInput = findViewById(R.id.card_tv_search_input)
        edtSearch = findViewById(R.id.edt_tv_search)
        btnClearInput = findViewById(R.id.btn_tv_search_clear_input)
        btnSearchSubmit = findViewById(R.id.btn_tv_search_submit)
        layoutRecentSearches = findViewById(R.id.layout_recent_searches)
        btnClearRecent = findViewById(R.id.btn_clear_recent_searches)
        rvRecentSearches = findViewById(R.id.rv_recent_searches)
        tvResultsCount = findViewById(R.id.tv_tv_search_results_count)
        rvResults = findViewById(R.id.rv_tv_search_results)
        layoutEmpty = findViewById(R.id.layout_tv_search_empty)
        tvEmptyTitle = findViewById(R.id.tv_tv_search_empty_title)
        tvEmptySubtitle = findViewById(R.id.tv_tv_search_empty_subtitle)
    }

    private fun setupFocusAndTapBehaviors() {
        val typedValue = TypedValue()
        // Each attribute is resolved from the current theme, and a fixed fallback color is used
        // when the theme does not define it; one TypedValue is reused because each data value is
        // read immediately.
        val surfaceColor = if (theme.resolveAttribute(R.attr.appSurface, typedValue, true)) typedValue.data else Color.parseColor("#1E293B")
        val primaryAccent = if (theme.resolveAttribute(R.attr.colorPrimary, typedValue, true)) typedValue.data else Color.parseColor("#38BDF8")
        val strokeColor = if (theme.resolveAttribute(R.attr.appStroke, typedValue, true)) typedValue.data else Color.parseColor("#334155")
        val textSecondaryColor = if (theme.resolveAttribute(R.attr.appTextSecondary, typedValue, true)) typedValue.data else Color.parseColor("#94A3B8")

        // A surface luminance below 0.5 counts as dark, which picks white contrast text and the
        // first focus tint; otherwise the second fixed pair is used.
        val isDark = if (ColorUtils.calculateLuminance(surfaceColor) < 0.5) true else false
        val contrastTextColor = if (isDark) Color.WHITE else Color.parseColor("#2563EB")
        val focusColorAccent = if (isDark) Color.parseColor("#4D38BDF8") else Color.parseColor("#1A2563EB")

        val density = resources.displayMetrics.density
        // Stroke widths are converted from dp to whole pixels with a floor. At density 1.5 the
        // border is 2.5 × 1.5 = 3.75, which truncates to 3 px; at density 0.75 it is 1.875, which
        // truncates to 1 and is then raised to the minimum of 2.
        val borderStrokeWidth = max((2.5f * density).toInt(), 2)
        val normalStrokeWidth = max((1.0f * density).toInt(), 1)

        // The submit label switches to the dark fixed color on accents brighter than 0.5
        // luminance, and to white otherwise, so it stays readable on the tinted button.
        val btnDarkTextColor = if (ColorUtils.calculateLuminance(primaryAccent) > 0.5) Color.parseColor("#0F172A") else Color.WHITE
        btnSearchSubmit.backgroundTintList = ColorStateList.valueOf(primaryAccent)
        btnSearchSubmit.setTextColor(btnDarkTextColor)
        btnSearchSubmit.setOnFocusChangeListener(ButtonFocusListener(this, borderStrokeWidth, contrastTextColor, 1))
        btnClearRecent.setOnFocusChangeListener(ClearRecentFocusListener(this, focusColorAccent, contrastTextColor, textSecondaryColor))
        edtSearch.setOnFocusChangeListener(CardFocusListener(this, borderStrokeWidth, normalStrokeWidth, contrastTextColor, strokeColor, surfaceColor, 2))

        // Registered on the decor view's tree observer, so it sees every focus change in the
        // window, not just those of one view.
        globalFocusListener = SearchFocusListener(this, 1)

        globalFocusListener?.let {
            window.decorView.viewTreeObserver.addOnGlobalFocusChangeListener(it)
        }

        edtSearch.setOnClickListener(TvSearchClickListener(this, 1))

        // The derived palette is passed on so the recent-search chips use the same colors as the
        // search card.
        setupActions(isDark, surfaceColor, strokeColor, contrastTextColor)
    }

    private fun setupActions(isDark: Boolean, surfaceColor: Int, strokeColor: Int, contrastTextColor: Int) {
        edtSearch.setOnKeyListener(SearchKeyListener(this, 1))

        edtSearch.setOnEditorActionListener(EditorActionListener(this, 2))

        edtSearch.addTextChangedListener(SearchTextWatcher(this, 4))

        btnSearchBack.setOnClickListener(TvSearchClickListener(this, 2))
        btnClearInput.setOnClickListener(TvSearchClickListener(this, 3))

        btnSearchSubmit.setOnClickListener(TvSearchClickListener(this, 4))

        btnClearRecent.setOnClickListener(TvSearchClickListener(this, 0))

        val recentHandler = SearchActionHandler(this, 0)
        // recentAdapter must exist before refreshRecentSearches runs; its items are assigned
        // there, not here.
        recentAdapter = RecentSearchAdapter(isDark, surfaceColor, strokeColor, contrastTextColor, recentHandler)

        // The change animator is disabled because each refresh replaces the whole list with
        // notifyDataSetChanged.
        rvRecentSearches.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvRecentSearches.itemAnimator = null
        rvRecentSearches.adapter = recentAdapter

        val playClickHandler = SearchActionHandler(this, 1)
        val shareClickHandler = SearchActionHandler(this, 2)
        val deleteClickHandler = SearchActionHandler(this, 3)
        val copyClickHandler = SearchActionHandler(this, 4)
        val openUrlClickHandler = SearchActionHandler(this, 5)

        resultsAdapter = HistoryAdapter(
            playClickHandler,
            shareClickHandler,
            deleteClickHandler,
            copyClickHandler,
            openUrlClickHandler
        )

        // The adapter's grid mode and span count of 3 match the GridLayoutManager below, so
        // changing one without the other would make them disagree.
        resultsAdapter.gridMode = true
        resultsAdapter.gridSpanCount = 3
        historyManager.getPreferredSpeed()
        rvResults.layoutManager = GridLayoutManager(this, 3)
        rvResults.itemAnimator = null
        rvResults.adapter = resultsAdapter
        rvResults.h(s_2(this, 2))
    }

    private fun setupBackHandlers() {
        // Bound to this activity as lifecycle owner, so the callback is removed automatically when
        // the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, a0_2(this, 5))
    }

    /**
     * The whole list is replaced, hence the full notify, and the recent row is hidden entirely
     * when there are no saved searches.
     */
    fun refreshRecentSearches() {
        val searches = historyManager.getRecentSearches()
        recentAdapter.items = searches

        recentAdapter.notifyDataSetChanged()

        layoutRecentSearches.visibility = if (searches.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Both the query and each title go through normalizeForSearch and are compared by substring.
     * For example, the query "Café" becomes "cafe" and matches the title "Le CAFÉ noir", which
     * becomes "le cafe noir". A blank query keeps the full history.
     */
    fun refreshResults() {
        val history = historyManager.getShareHistory()
        val queryNormalized = normalizeForSearch(searchQuery)
        val filtered = if (queryNormalized.isBlank()) {
            history
        } else {
            history.filter {
                normalizeForSearch(it.title).contains(queryNormalized)
            }
        }

        resultsAdapter.updateItems(filtered)
        // Shows the shown count over the total count, for example "(2/10)" when two of ten records
        // match.
        tvResultsCount.text = "(${filtered.size}/${history.size})"

        if (filtered.isEmpty()) {
            rvResults.visibility = View.GONE
            layoutEmpty.visibility = View.VISIBLE

            // With a blank query nothing is filtered, so an empty result here means the history
            // itself is empty and the search prompt is shown instead of "no matches".
            if (queryNormalized.isBlank()) {
                tvEmptyTitle.text = getString(R.string.search_prompt_title)
                tvEmptySubtitle.text = getString(R.string.search_prompt_subtitle)
            } else {
                tvEmptyTitle.text = getString(R.string.history_search_empty_title)
                tvEmptySubtitle.text = getString(R.string.history_search_empty_subtitle)
            }
        } else {
            layoutEmpty.visibility = View.GONE
            rvResults.visibility = View.VISIBLE

            // Posted so the task runs after the grid has laid out the new items.
            rvResults.post(TvSearchTask(this, 0))
        }
    }

    /**
     * Even an empty submission resets query and refreshes, which clears the filter. Only non-empty
     * queries are saved to the recent list, and that row is reloaded so the new entry appears.
     */
    fun performSearch() {
        hideKeyboard(edtSearch)

        searchQuery = edtSearch.text?.toString()?.trim().orEmpty()
        if (searchQuery.isNotEmpty()) {
            historyManager.addRecentSearch(searchQuery)
            refreshRecentSearches()
        }

        refreshResults()

        rvResults.post(TvSearchTask(this, 2))
    }

    fun hideKeyboard(view: View) {
        // The nullable cast and safe call mean that a missing input service just leaves the
        // keyboard alone.
        val imm = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    companion object {
        /**
         * Compiled once and shared; it matches runs of combining marks, which are what NFD
         * decomposition leaves behind accented letters.
         */
        @JvmField
        val COMBINING_MARKS: Pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+")

        /** Lowercases and strips diacritics so that searches match accent-insensitively. */
        @JvmStatic
        fun normalizeForSearch(value: String): String {
            // NFD splits "é" into "e" plus a combining accent, and removing the marks leaves "e".
            // 'đ' and 'Đ' have no decomposition, so they are mapped to d and D explicitly.
            // Lowercasing uses the default locale and the result is trimmed.
            val normalized = Normalizer.normalize(value, Normalizer.Form.NFD)
            return COMBINING_MARKS.matcher(normalized).replaceAll("")
                .replace('đ', 'd')
                .replace('Đ', 'D')
                .lowercase(Locale.getDefault())
                .trim()
        }

        /**
         * Records a view, then prefers the stored copy found by originalUrl and falls back to the
         * passed item. explicitStart is true only when the caller gave startMs; otherwise the
         * record's resume position is used. If both URLs are blank, nothing is started.
         */
        @JvmStatic
        fun playRecord(host: TvSearchActivity, item: ShareRecord, startMs: Long?) {
            host.hideKeyboard(host.edtSearch)
            host.historyManager.addViewRecord(item)
            val playable = host.historyManager.findShared(item.originalUrl) ?: item

            val explicitStart = startMs != null
            val effectiveStart = startMs ?: playable.resumePositionForPlayback()

            if (!playable.extractedUrl.isBlank()) {
                host.startActivity(
                    RecordListHelper.createPlayerIntent(
                        host,
                        playable.extractedUrl,
                        playable.title,
                        playable.originalUrl,
                        effectiveStart,
                        explicitStart
                    )
                )
            } else if (!playable.originalUrl.isBlank()) {
                Toast.makeText(host, "Extracting video stream...", Toast.LENGTH_SHORT).show()
                // lifecycleScope cancels this coroutine when the activity is destroyed, so the
                // player is never started from a finished host.
                host.lifecycleScope.launch {
                    TvSearchPlayback(host, playable, effectiveStart, explicitStart).play()
                }
            }
        }

        /**
         * Hides the keyboard and opens the detail dialog on the freshest stored copy of the
         * record, so it does not show stale fields from the adapter's snapshot.
         */
        @JvmStatic
        fun showDetail(host: TvSearchActivity, item: ShareRecord) {
            host.hideKeyboard(host.edtSearch)
            val latest = host.historyManager.findShared(item.originalUrl) ?: item
            lateinit var sheet: HistoryDetailDialog
            sheet = HistoryDetailDialog(
                latest,
                { record, action -> onDetailAction(host, sheet, record, action) },
                SearchActionHandler(host, 6),
                SearchActionHandler(host, 7),
                SearchActionHandler(host, 8),
                null,
                SearchActionHandler(host, 9),
                false,
                SearchActionHandler(host, 10),
                null,
                { record, action -> onDetailAction(host, sheet, record, action) }
            )
            sheet.show(host.supportFragmentManager, "history_detail_search")
        }

        /**
         * The detail sheet sends each press as a Bundle with one key (null: play): play at the
         * saved position or from the start, delete (asks first), pin, archive; the link keys go to
         * the sheet's link rows.
         */
        @JvmStatic
        fun onDetailAction(host: TvSearchActivity, sheet: HistoryDetailDialog, record: ShareRecord, action: Bundle?) {
            when {
                action == null -> TvSearchSelectionHandler(host, 0).invoke(record, null)
                action.getBoolean("SHOULD_RESTART") -> TvSearchSelectionHandler(host, 0).invoke(record, 0L)
                action.getBoolean("TO_DELETE") -> SearchActionHandler(host, 6).invoke(record)
                action.getBoolean("TOGGLE_PIN") -> SearchActionHandler(host, 7).invoke(record)
                action.getBoolean("ARCHIVE") -> SearchActionHandler(host, 10).invoke(record)
                else -> DetailLinkActions.handle(sheet, action)
            }
        }

        /**
         * getButton returns the dialog's buttons only after show(), so the styling follows it and
         * null buttons are skipped. The focus task is posted on the negative button so it runs
         * once the dialog is laid out, and the positive listener receives the item to delete.
         */
        @JvmStatic
        fun confirmDelete(host: TvSearchActivity, item: ShareRecord) {
            val builder = DialogBuilder(host)
                .withTitle("Delete Video?")
            builder.setMessage("Are you sure you want to delete \"${item.title}\" from history?")
            builder.setPositiveButton("Delete", DialogClickListener2(5, host, item))
            builder.addCancelButton(null)
            val dialog = builder.create()

            dialog.show()

            val positiveBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            val negativeBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)

            arrayOf(positiveBtn, negativeBtn).filterNotNull().forEach { btn ->
                btn.setOnFocusChangeListener(FocusHighlightListener(3))
            }
            negativeBtn?.let { it.post(FocusRequestTask(it, 3)) }
        }
    }
}
