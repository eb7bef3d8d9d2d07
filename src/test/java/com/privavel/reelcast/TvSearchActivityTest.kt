/*
 * Robolectric tests drive TvSearchActivity over three seeded history records, two of whose titles
 * contain "cafe" once case and accents are ignored. Each test signs out, clears HistoryManager's
 * static caches and saves the same list, so the "(matches/total)" count starts from three records.
 * The search helper types into edtSearch and clicks submit. Result actions go through
 * SearchActionHandler: code 1 is expected to start playback and code 5 to open the detail sheet on
 * the record.
 */
package com.privavel.reelcast

import android.view.View
import android.view.inputmethod.EditorInfo
import app.ui.HistoryManager
import app.ui.SearchActionHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The TV search screen's jobs, on a seeded history. */
@RunWith(RobolectricTestRunner::class)
class TvSearchActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The only record with a playable URL and a saved position; its title mixes case and an
     * accent, so one query tests both.
     */
    private val cafe = ShareRecord(title = "Le CAFÉ noir", originalUrl = "https://www.facebook.com/watch/?v=1",
        extractedUrl = "https://video.fbcdn.net/v/1.mp4", lastPositionMs = 30_000L)

    @Before
    fun seed() {
        com.google.firebase.auth.FirebaseAuth.getInstance().signOut()
        // Both caches are static, so without clearing them a list left by an earlier test would be
        // read instead of the seeded one.
        HistoryManager.shareHistoryCache = null
        HistoryManager.archiveCache = null
        HistoryManager(app).saveShareHistory(listOf(cafe,
            ShareRecord(title = "Mountain run", originalUrl = "https://www.facebook.com/watch/?v=2", extractedUrl = ""),
            ShareRecord(title = "Cafe racer", originalUrl = "https://www.facebook.com/watch/?v=3", extractedUrl = "")))
    }

    private fun open(): TvSearchActivity = Robolectric.buildActivity(TvSearchActivity::class.java).setup().get()

    private fun search(act: TvSearchActivity, query: String) {
        act.edtSearch.setText(query)
        act.btnSearchSubmit.performClick()
    }

    @Test
    fun searchMatchesTitlesWithoutCaseOrAccentsAndShowsTheEmptyState() {
        val act = open()
        search(act, "CAFÉ")
        // "CAFÉ" matches "Le CAFÉ noir" and "Cafe racer" but not "Mountain run", giving 2 of 3.
        assertEquals("(2/3)", act.tvResultsCount.text.toString())
        assertEquals(View.VISIBLE, act.rvResults.visibility)

        act.edtSearch.setText("zebra")
        // The keyboard's search action submits too, without the button.
        act.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("(0/3)", act.tvResultsCount.text.toString())
        assertEquals(View.VISIBLE, act.layoutEmpty.visibility)
        assertEquals(act.getString(R.string.history_search_empty_title), act.tvEmptyTitle.text.toString())
        assertEquals(act.getString(R.string.history_search_empty_subtitle), act.tvEmptySubtitle.text.toString())
    }

    @Test
    fun recentSearchesAreStoredShownTappedAndCleared() {
        val act = open()
        search(act, "mountain")
        search(act, "cafe")
        search(act, "Mountain")
        // Three searches leave two entries, newest first: the later "Mountain" replaces
        // "mountain", so repeats are merged ignoring case and keep the latest spelling.
        assertEquals(listOf("Mountain", "cafe"), HistoryManager(app).getRecentSearches())
        assertEquals(View.VISIBLE, act.layoutRecentSearches.visibility)

        // The list needs a measure and layout pass before it has child views to click.
        act.rvRecentSearches.measure(0, 0)
        act.rvRecentSearches.layout(0, 0, 1000, 100)
        // Child 1 is "cafe", the second entry; tapping it fills the field and runs the search.
        act.rvRecentSearches.getChildAt(1).performClick()
        assertEquals("cafe", act.edtSearch.text.toString())
        assertEquals("(2/3)", act.tvResultsCount.text.toString())

        act.btnClearRecent.performClick()
        assertTrue(HistoryManager(app).getRecentSearches().isEmpty())
        assertEquals(View.GONE, act.layoutRecentSearches.visibility)
    }

    @Test
    fun openingAResultPlaysItAtItsSavedPosition() {
        val act = open()
        search(act, "noir")
        SearchActionHandler(act, 1).invoke(cafe)
        val intent = shadowOf(act).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, intent.component!!.className)
        assertEquals(cafe.extractedUrl, intent.getStringExtra("extra_video_url"))
        assertEquals(30_000L, intent.getLongExtra("extra_start_pos_ms", 0L))
        // The saved position is passed as a start point but is not forced.
        assertFalse(intent.getBooleanExtra("extra_force_start_pos", true))
    }

    @Test
    fun clearInputEmptiesTheFieldAndBackClearsBeforeClosing() {
        val act = open()
        act.edtSearch.setText("cafe")
        assertEquals(View.VISIBLE, act.btnClearInput.visibility)
        act.btnClearInput.performClick()
        assertEquals("", act.edtSearch.text.toString())

        search(act, "cafe")
        // With text in the field, back empties it and leaves the screen open.
        act.onBackPressedDispatcher.onBackPressed()
        assertEquals("", act.edtSearch.text.toString())
        assertFalse(act.isFinishing)
    }

    @Test
    fun longPressOpensTheDetailSheetOnTheRecord() {
        val act = open()
        SearchActionHandler(act, 5).invoke(cafe)
        val sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        assertEquals(cafe.title, sheet.findViewById<android.widget.TextView>(R.id.tv_detail_title).text.toString())
    }

    @Test
    fun deleteAsksThenRemovesTheResultFromListAndStore() {
        val act = open()
        search(act, "cafe")
        SearchActionHandler(act, 5).invoke(cafe)
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_detail_delete).performClick()
        val confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // The deletion finishes in later looper work, so the looper is run before the count is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // "Cafe racer" is the one match left, out of two records.
        assertEquals("(1/2)", act.tvResultsCount.text.toString())
        // Dropping the cache makes getShareHistory read the stored list, so the record is shown
        // gone from storage and not only from memory.
        HistoryManager.shareHistoryCache = null
        assertFalse(HistoryManager(app).getShareHistory().any { it.originalUrl == cafe.originalUrl })
    }
}
