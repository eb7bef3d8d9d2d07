/*
 * Tests ArchiveActivity on an archive seeded through HistoryManager. Before each test, sign-out
 * and the clearing of HistoryManager's static caches make every test start from the two seeded
 * records. The tests cover newest-first order, the empty label, search, the grid toggle, the
 * category filter, and refresh from a cloud archive. They also cover a category choice synced to
 * the cloud, opening the player, unarchiving, clear-all, and the detail sheet's unarchive and
 * delete buttons. signInWithCloudArchive signs in a fresh account and writes its cloud archive
 * document, and cloud checks read that document back from the server.
 */
package com.privavel.reelcast

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.ArchiveRecordActions
import app.ui.HistoryManager
import app.ui.HistoryStore
import app.ui.VideoCategory
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Source
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The archive screen's jobs, on an archive seeded as the app stores it (archive_history). */
@RunWith(RobolectricTestRunner::class)
class ArchiveActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The mixed-case, accented title is used by the search test, and the 42,000 ms position by the
     * player test.
     */
    private val old = ShareRecord(title = "Le CAFÉ noir", originalUrl = "https://www.facebook.com/watch/?v=1",
        extractedUrl = "https://video.fbcdn.net/v/1.mp4", timestamp = 1_000L, lastPositionMs = 42_000L)
    private val new = ShareRecord(title = "Mountain run", originalUrl = "https://www.facebook.com/watch/?v=2",
        extractedUrl = "https://video.fbcdn.net/v/2.mp4", timestamp = 2_000L)

    @Before
    fun seed() {
        com.google.firebase.auth.FirebaseAuth.getInstance().signOut()
        // These caches are static, so clearing them keeps lists from earlier tests from hiding the
        // records saved below.
        HistoryManager.shareHistoryCache = null
        HistoryManager.archiveCache = null
        HistoryManager(app).saveArchiveHistory(listOf(old, new))
    }

    @After
    fun signOut() {
        com.google.firebase.auth.FirebaseAuth.getInstance().signOut()
    }

    private fun open(): ArchiveActivity = Robolectric.buildActivity(ArchiveActivity::class.java).setup().get()

    private fun titles(act: ArchiveActivity) = act.archiveAdapter.items.map { it.title }

    @Test
    fun opensWithNewestFirstAndSaysWhenEmpty() {
        val act = open()
        // Timestamp 2,000 sorts before 1,000, so the list is newest first.
        assertEquals(listOf("Mountain run", "Le CAFÉ noir"), titles(act))
        assertEquals(View.GONE, act.findViewById<TextView>(R.id.tv_archive_empty).visibility)

        HistoryManager(app).saveArchiveHistory(emptyList())
        // updateList reads the store again, so the empty save shows the empty label.
        act.updateList()
        assertEquals(View.VISIBLE, act.findViewById<TextView>(R.id.tv_archive_empty).visibility)
    }

    @Test
    fun searchIgnoresCaseAndAccentsAndBackClosesIt() {
        val act = open()
        act.findViewById<View>(R.id.btn_archive_search).performClick()
        assertEquals(View.VISIBLE, act.cardSearch.visibility)
        // "cafe" matches "Le CAFÉ noir", so matching ignores case and accents.
        act.edtSearch.setText("cafe")
        assertEquals(listOf("Le CAFÉ noir"), titles(act))

        // The first Back only closes the search and restores both records; the second finishes the
        // screen.
        act.onBackPressedDispatcher.onBackPressed()
        assertEquals(View.GONE, act.cardSearch.visibility)
        assertEquals(2, titles(act).size)
        assertFalse(act.isFinishing)
        act.onBackPressedDispatcher.onBackPressed()
        assertTrue(act.isFinishing)
    }

    @Test
    fun gridToggleSwitchesTheListLayout() {
        val act = open()
        act.findViewById<View>(R.id.btn_archive_grid).performClick()
        assertTrue(act.isGridMode)
        assertTrue(act.rvArchive.layoutManager is GridLayoutManager)
        act.findViewById<View>(R.id.btn_archive_grid).performClick()
        assertFalse(act.rvArchive.layoutManager is GridLayoutManager)
    }

    @Test
    fun filterButtonListsOnlyThePickedCategory() {
        HistoryManager(app).saveCategories(listOf(VideoCategory("c1", "Music")))
        HistoryManager(app).saveArchiveHistory(listOf(old.copy(categoryId = "c1"), new))
        val act = open()
        act.findViewById<View>(R.id.btn_archive_filter).performClick()
        // Picking item 2 leaves only the record in c1, so item 2 is the Music entry.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
        // Idling runs the work posted by the click before the list is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Le CAFÉ noir"), titles(act))
    }

    /** Signs in a new account whose cloud archive holds the given records, as another device left it. */
    private fun signInWithCloudArchive(vararg records: ShareRecord): String {
        val auth = com.google.firebase.auth.FirebaseAuth.getInstance()
        // nanoTime makes the email unique, so each call seeds a new account with its own archive.
        val email = "archive-${System.nanoTime()}@example.com"
        // seedAccount returns the uid that the archive document is keyed by.
        val uid = auth.seedAccount(email, "pw")
        auth.signInWithEmailAndPassword(email, "pw")
        // Stores the records as the items list of the archive document, each as its Firestore map.
        // The lambda returns null because the transaction yields no result.
        FirebaseFirestore.getInstance().runTransaction<Any?> {
            it.set(HistoryStore.archiveDocument(uid), mapOf("items" to records.map { r -> r.toFirestoreMap() })); null
        }
        // Idling lets the sign-in and the write complete before the screen opens.
        shadowOf(Looper.getMainLooper()).idle()
        return uid
    }

    @Test
    fun refreshButtonBringsInWhatAnotherDeviceArchived() {
        val remote = ShareRecord(title = "From the tablet", originalUrl = "https://www.facebook.com/watch/?v=3",
            extractedUrl = "https://video.fbcdn.net/v/3.mp4", timestamp = 3_000L)
        signInWithCloudArchive(old, new, remote)
        val act = open()
        // Opening reads only the two local records; the third record arrives only after refresh.
        assertEquals(2, titles(act).size)
        act.findViewById<View>(R.id.btn_archive_refresh).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The merged list is sorted newest first: 3,000, then 2,000, then 1,000.
        assertEquals(listOf("From the tablet", "Mountain run", "Le CAFÉ noir"), titles(act))
    }

    @Test
    fun categoryPickOnAnArchivedRecordReachesTheCloudArchive() {
        val uid = signInWithCloudArchive(old, new)
        val manager = HistoryManager(app)
        manager.saveCategories(listOf(VideoCategory("c1", "Music")))
        val act = open()
        // With 3 the action opens the detail sheet, which the next line reads as the latest
        // dialog.
        ArchiveRecordActions(act, 3).invoke(old)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_detail_category).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        shadowOf(Looper.getMainLooper()).idle()
        // Reads the document from the server source, so the check sees what was synced and not a
        // local copy; result is read directly after idling.
        val cloud = HistoryStore.parseShareRecords(HistoryStore.archiveDocument(uid).get(Source.SERVER).result.get("items"))
        assertEquals("c1", cloud.first { it.originalUrl == old.originalUrl }.categoryId)

        // Emptying the local archive and fetching it again shows that the category survives a
        // round trip through the cloud.
        manager.saveArchiveHistory(emptyList())
        HistoryStore.fetchArchive(manager, uid)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("c1", manager.findArchived(old.originalUrl)!!.categoryId)
        // Fetching the archive must leave the share history empty.
        assertTrue(manager.getShareHistory().isEmpty())
    }

    @Test
    fun playingOpensThePlayerAsArchivedAtTheSavedPosition() {
        val act = open()
        ArchiveActivity.openRecord(act, old, null)
        val intent = shadowOf(act).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, intent.component!!.className)
        assertEquals(old.extractedUrl, intent.getStringExtra("extra_video_url"))
        // The start position comes from the record's lastPositionMs of 42,000.
        assertEquals(42_000L, intent.getLongExtra("extra_start_pos_ms", 0L))
        assertTrue(intent.getBooleanExtra("extra_is_archived", false))
    }

    @Test
    fun unarchiveMovesTheRecordBackToTheHistory() {
        val act = open()
        // With 8 the action unarchives the record at once; no dialog is involved.
        ArchiveRecordActions(act, 8).invoke(old)
        assertEquals(listOf("Mountain run"), titles(act))
        // The record leaves the archive list and is now the only entry in the share history.
        assertEquals(listOf(old.originalUrl), HistoryManager(app).getShareHistory().map { it.originalUrl })
        assertEquals(app.getString(R.string.msg_unarchived), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun clearAllAsksThenEmptiesTheArchive() {
        val act = open()
        act.clearButton.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // Clear-all empties nothing until the confirm dialog's positive button is pressed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(HistoryManager(app).getArchiveHistory().isEmpty())
        assertEquals(View.VISIBLE, act.findViewById<TextView>(R.id.tv_archive_empty).visibility)
    }

    @Test
    fun detailSheetOpensInArchiveModeAndItsButtonUnarchives() {
        val act = open()
        ArchiveRecordActions(act, 3).invoke(old)
        val sheet = ShadowDialog.getLatestDialog()
        val archiveBtn = sheet.findViewById<TextView>(R.id.btn_detail_archive)
        // In archive mode the sheet's archive button is labelled as unarchive.
        assertEquals(app.getString(R.string.detail_action_unarchive), archiveBtn.text.toString())
        archiveBtn.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Mountain run"), titles(act))
        assertEquals(listOf(old.originalUrl), HistoryManager(app).getShareHistory().map { it.originalUrl })
    }

    @Test
    fun deleteFromTheSheetAsksThenRemovesTheRecordFromListAndStore() {
        val act = open()
        ArchiveRecordActions(act, 3).invoke(old)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_detail_delete).performClick()
        val confirm = ShadowAlertDialog.getLatestAlertDialog()
        // Delete asks for confirmation before it removes anything.
        assertEquals("Delete Video?", shadowOf(confirm).title.toString())
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Mountain run"), titles(act))
        // Clearing the cache makes the next read come from the store, which proves the delete was
        // saved and not just shown.
        HistoryManager.archiveCache = null
        assertEquals(listOf(new.originalUrl), HistoryManager(app).getArchiveHistory().map { it.originalUrl })
    }
}
