/*
 * The archive screen: the records moved out of the history (HistoryManager's archive list),
 * newest first, filtered by category and by a title search that ignores case and accents. Its
 * buttons, keys and focus are handled by the shared listener groups (ArchiveClickListener,
 * ArchiveRecordActions, RecordDispatchAction, ArchiveTask and the kind-0 focus/key listeners);
 * Back goes through OnBackPressedDispatcher case 2.
 */
package com.privavel.reelcast

import android.app.UiModeManager
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.activity.a0_2
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.k_2
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.firestore.proto.RecordListHelper
import app.ui.ArchiveClickListener
import app.ui.ArchivePlayback
import app.ui.ArchiveRecordActions
import app.ui.ArchiveTask
import app.ui.ButtonFocusListener
import app.ui.CardFocusListener
import app.ui.DialogClickListener2
import app.ui.EditorActionListener
import app.ui.FocusHighlightListener
import app.ui.HistoryAdapter
import app.ui.HistoryDetailDialog
import app.ui.DetailLinkActions
import app.ui.HistoryManager
import app.ui.RecordDispatchAction
import app.ui.SearchFocusListener
import app.ui.SearchKeyListener
import app.ui.VideoUrlExtractor
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import kotlinx.coroutines.launch
import java.text.Normalizer
import java.util.Locale
import java.util.regex.Pattern

class ArchiveActivity : AppCompatActivity() {
    lateinit var historyManager: HistoryManager
    lateinit var edtSearch: EditText
    lateinit var cardSearch: MaterialCardView
    lateinit var rvArchive: RecyclerView
    lateinit var clearButton: MaterialButton
    lateinit var btnGrid: ImageButton
    lateinit var tvEmpty: TextView
    lateinit var archiveAdapter: HistoryAdapter
    @JvmField var isTvMode = false
    @JvmField var isGridMode = false
    @JvmField var searchQuery = ""
    @JvmField var currentFilter = "__all__"
    private var globalFocusListener: SearchFocusListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The manager is built first because the saved theme is read from it, and setTheme runs
        // before super.onCreate so that every view made afterwards takes that theme.
        historyManager = HistoryManager(applicationContext)
        // The saved theme (app_theme) before the views are made.
        setTheme(MainActivity.themeFor(historyManager.getAppTheme()))
        super.onCreate(savedInstanceState)
        val uiMode = getSystemService(UI_MODE_SERVICE) as? UiModeManager
        // TV mode holds when the UI mode is television or the device has the leanback feature; it
        // sets the grid's span count in applyGridMode.
        isTvMode = uiMode?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION ||
            packageManager.hasSystemFeature("android.software.leanback")
        setContentView(R.layout.activity_archive)
        edtSearch = findViewById(R.id.edt_archive_search)
        cardSearch = findViewById(R.id.card_archive_search)
        rvArchive = findViewById(R.id.rv_archive)
        clearButton = findViewById(R.id.btn_archive_clear)
        btnGrid = findViewById(R.id.btn_archive_grid)
        tvEmpty = findViewById(R.id.tv_archive_empty)

        findViewById<View>(R.id.btn_archive_back).setOnClickListener(ArchiveClickListener(this, 0))
        clearButton.setOnClickListener(ArchiveClickListener(this, 1))
        findViewById<View>(R.id.btn_archive_search).setOnClickListener(ArchiveClickListener(this, 2))
        btnGrid.setOnClickListener(ArchiveClickListener(this, 6))
        findViewById<View>(R.id.btn_archive_filter).setOnClickListener(ArchiveClickListener(this, 5))
        findViewById<View>(R.id.btn_archive_refresh).setOnClickListener(ArchiveClickListener(this, 7))
        edtSearch.setOnClickListener(ArchiveClickListener(this, 4))
        edtSearch.setOnKeyListener(SearchKeyListener(this, 0))
        edtSearch.setOnEditorActionListener(EditorActionListener(this, 0))
        val density = resources.displayMetrics.density
        // Both stroke widths have a floor: at density 2.0 the focused width is 5 px and the normal
        // width is 2 px; at density 0.75, 2.5 × 0.75 is 1.875, which truncates to 1 and is raised
        // to 2, while density.toInt() is 0 and is raised to 1.
        edtSearch.setOnFocusChangeListener(
            CardFocusListener(this, maxOf((2.5f * density).toInt(), 2), maxOf(density.toInt(), 1),
                0xFF38BDF8.toInt(), 0xFF334155.toInt(), 0xFF1E293B.toInt(), 0)
        )
        // The stroke width is at least 2 px, whatever the screen density.
        clearButton.setOnFocusChangeListener(ButtonFocusListener(this, 0x33EF4444, maxOf((2f * density).toInt(), 2), 0))
        // The listener is kept in a field so that onDestroy can take it off the decor view's tree
        // observer; otherwise it would stay registered there.
        globalFocusListener = SearchFocusListener(this, 0).also {
            window.decorView.viewTreeObserver.addOnGlobalFocusChangeListener(it)
        }
        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Every edit trims the text into searchQuery and relists, so a query of only
                // spaces counts as empty.
                searchQuery = s?.toString()?.trim().orEmpty()
                updateList()
            }
        })

        // The adapter has to exist before applyGridMode, which writes its grid fields and attaches
        // it.
        archiveAdapter = HistoryAdapter(
            ArchiveRecordActions(this, 0),
            ArchiveRecordActions(this, 1),
            ArchiveRecordActions(this, 2),
            ArchiveRecordActions(this, 8),
            ArchiveRecordActions(this, 3)
        )
        // With no item animator, updateItems shows its changes without item animations.
        rvArchive.itemAnimator = null
        applyGridMode(isGridMode)
        updateGridToggle()
        // The callback is tied to this activity's lifecycle, and Back is handled under case 2.
        onBackPressedDispatcher.addCallback(this, a0_2(this, 2))
        // The first listing uses only the stored archive; onResume calls updateList again soon
        // after.
        loadArchive(false)
    }

    override fun onResume() {
        super.onResume()
        updateList()
    }

    override fun onDestroy() {
        globalFocusListener?.let { window.decorView.viewTreeObserver.removeOnGlobalFocusChangeListener(it) }
        globalFocusListener = null
        super.onDestroy()
    }

    /** Lists the stored archive; with force, a signed-in user's archive is fetched again first. */
    fun loadArchive(force: Boolean) {
        if (force) {
            // A fetch happens only when requireUserId gives an id, and its callback relists on the
            // UI thread once the fetch completes.
            app.ui.HistoryStore.requireUserId()?.let { uid ->
                app.ui.HistoryStore.fetchArchive(historyManager, uid) { runOnUiThread { updateList() } }
            }
        }
        // The stored list is shown at once, without waiting for any fetch.
        updateList()
    }

    /** Newest first, in the chosen category, whose normalized title holds the normalized query. */
    fun updateList() {
        // The query is normalized once and each title on every pass, so "Đà Nẵng" becomes "da
        // nang" and matches the query "NANG"; an empty query lets every record through.
        val query = normalize(searchQuery)
        val list = historyManager.getArchiveHistory()
            .filter { HistoryManager.matchesFilter(it, currentFilter) }
            .filter { query.isEmpty() || normalize(it.title).contains(query) }
            .sortedByDescending { it.timestamp }
        archiveAdapter.updateItems(list)
        tvEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        rvArchive.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        // The task is posted to the list's queue, so it runs after the current update pass.
        rvArchive.post(ArchiveTask(this, 0))
    }

    fun applyGridMode(grid: Boolean) {
        archiveAdapter.gridMode = grid
        // The span is 4 on TV and 2 otherwise; it is stored even in list mode, so a later switch
        // to grid reads it.
        archiveAdapter.gridSpanCount = if (isTvMode) 4 else 2
        rvArchive.layoutManager = if (grid) GridLayoutManager(this, archiveAdapter.gridSpanCount) else LinearLayoutManager(this)
        // The adapter is attached again each time, so it binds under the new layout manager and
        // mode.
        rvArchive.adapter = archiveAdapter
    }

    fun updateGridToggle() {
        // The icon follows isGridMode, so it is called after every change to that flag.
        btnGrid.setImageResource(if (isGridMode) android.R.drawable.ic_menu_agenda else android.R.drawable.ic_dialog_dialer)
    }

    fun hideSearch() {
        clearSearch()
    }

    /** Empties the query (the watcher relists), closes the search card and the keyboard. */
    fun clearSearch() {
        // Setting empty text fires the watcher, which already clears searchQuery and relists; the
        // next line repeats that assignment.
        edtSearch.setText("")
        searchQuery = ""
        cardSearch.visibility = View.GONE
        hideKeyboard(edtSearch)
    }

    fun styleDialog(dialog: k_2) {
        // Only the buttons the dialog returns get the highlight, because mapNotNull drops any
        // button that is missing.
        listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE)
            .mapNotNull { dialog.getButton(it) }
            .forEach { it.setOnFocusChangeListener(FocusHighlightListener(0)) }
    }

    fun hideKeyboard(view: View) {
        (getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showKeyboard(editText: EditText) {
        editText.requestFocus()
        (getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    companion object {
        @JvmField
        val DIACRITICS_PATTERN: Pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+")

        /**
         * NFD splits accented letters into a base letter plus combining marks, which the pattern
         * then strips; đ and Đ have no such split, so they are replaced by hand before lowercasing
         * and trimming.
         */
        private fun normalize(value: String): String =
            DIACRITICS_PATTERN.matcher(Normalizer.normalize(value, Normalizer.Form.NFD)).replaceAll("")
                .replace('đ', 'd').replace('Đ', 'D').lowercase(Locale.getDefault()).trim()

        /**
         * Plays an archived record in the player (extra_is_archived), at startMs or its resume
         * position; a blank or expired link is resolved again first by ArchivePlayback.
         */
        @JvmStatic
        fun openRecord(activity: ArchiveActivity, record: ShareRecord, startMs: Long?) {
            activity.hideKeyboard(activity.edtSearch)
            // A null startMs means the record's own resume position is used.
            val position = startMs ?: record.resumePositionForPlayback()
            // A blank original link leaves no way to resolve an expired URL again, so the press
            // does nothing and shows no message.
            if (VideoUrlExtractor.isUrlExpired(record.extractedUrl)) {
                if (record.originalUrl.isBlank()) return
                Toast.makeText(activity, "Extracting video stream...", Toast.LENGTH_SHORT).show()
                // The job runs in the activity's lifecycleScope and is cancelled when the activity
                // is destroyed; startMs != null tells it whether an explicit start was asked for.
                activity.lifecycleScope.launch { ArchivePlayback(activity, record, position, startMs != null).play() }
                return
            }
            activity.startActivity(
                RecordListHelper.createPlayerIntent(
                    activity, record.extractedUrl, record.title, record.originalUrl, position, startMs != null, true
                )
            )
        }

        /** The detail sheet in archive mode (hidePin: its archive button unarchives). */
        @JvmStatic
        fun showDetailSheet(activity: ArchiveActivity, record: ShareRecord) {
            activity.hideKeyboard(activity.edtSearch)
            // The sheet shows the stored archived copy that matches by original URL, and falls
            // back to the record it was given when none is found.
            val latest = activity.historyManager.findArchived(record.originalUrl) ?: record
            // The lambdas refer to sheet before it is assigned; this works because they run only
            // on presses, after construction has finished.
            lateinit var sheet: HistoryDetailDialog
            sheet = HistoryDetailDialog(
                latest,
                { rec, action -> onDetailAction(activity, sheet, rec, action) },
                ArchiveRecordActions(activity, 6),
                ArchiveRecordActions(activity, 6),
                ArchiveRecordActions(activity, 7),
                null,
                ArchiveRecordActions(activity, 7),
                true,
                ArchiveRecordActions(activity, 5),
                ArchiveRecordActions(activity, 8),
                { rec, action -> onDetailAction(activity, sheet, rec, action) }
            )
            sheet.show(activity.supportFragmentManager, "history_detail_archive")
        }

        /**
         * The sheet's presses, as Bundles with one key (null: play): play at the saved position
         * or from the start, delete (asks first), unarchive; the link keys go to the sheet's link
         * rows.
         */
        @JvmStatic
        fun onDetailAction(activity: ArchiveActivity, sheet: HistoryDetailDialog, record: ShareRecord, action: Bundle?) {
            // Checks run in order and the first match wins: null plays at the saved position,
            // SHOULD_RESTART plays from 0, and any other bundle goes to DetailLinkActions, whose
            // false result for an unknown key is ignored.
            when {
                action == null -> RecordDispatchAction(activity, 0).invoke(record, null)
                action.getBoolean("SHOULD_RESTART") -> RecordDispatchAction(activity, 0).invoke(record, 0L)
                action.getBoolean("TO_DELETE") -> ArchiveRecordActions(activity, 5).invoke(record)
                action.getBoolean("UNARCHIVE") -> ArchiveRecordActions(activity, 8).invoke(record)
                else -> DetailLinkActions.handle(sheet, action)
            }
        }

        @JvmStatic
        fun showDeleteConfirm(activity: ArchiveActivity, record: ShareRecord) {
            val builder = x5.b_2(activity)
            builder.a.f = "Are you sure you want to delete \"${record.title}\" from the archive?"
            val dialog = builder.h("Delete Video?")
                .f(R.string.detail_delete, DialogClickListener2(0, activity, record))
                .d(R.string.history_cancel, null)
                .create()
            dialog.show()
            // The buttons are styled only after show.
            activity.styleDialog(dialog)
        }
    }
}
