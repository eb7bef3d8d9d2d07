/*
 * Exercises the detail sheet's buttons for one saved share record, with TvSearchActivity as host.
 * Before each test the user is signed out, the three HistoryManager caches are dropped and only
 * that record is saved. sheetOf opens a fresh sheet, and press clicks a button and idles the main
 * looper. The tests then check the started intent, the stored record, the clipboard, the cloud
 * copy or the sheet's text layout.
 */
package com.privavel.reelcast

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import app.ui.HistoryManager
import app.ui.HistoryStore
import app.ui.VideoCategory
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Source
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The detail sheet's jobs on a seeded record, hosted by the TV search screen (its real host here). */
@RunWith(RobolectricTestRunner::class)
class HistoryDetailDialogTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * lastPositionMs 30_000 is the start position Resume must pass on; every test reuses this one
     * record.
     */
    private val rec = ShareRecord(title = "Le CAFÉ noir", originalUrl = "https://www.facebook.com/watch/?v=1",
        extractedUrl = "https://video.fbcdn.net/v/1.mp4", lastPositionMs = 30_000L, durationMs = 600_000L)

    @Before
    fun seed() {
        com.google.firebase.auth.FirebaseAuth.getInstance().signOut()
        HistoryManager.shareHistoryCache = null
        HistoryManager.archiveCache = null
        HistoryManager.categoryCache = null
        // Only this record is stored, so index 0 of the share history is it unless a test changes
        // the list.
        HistoryManager(app).saveShareHistory(listOf(rec))
    }

    private fun sheetOf(host: TvSearchActivity): Dialog {
        TvSearchActivity.showDetail(host, rec)
        // The sheet is read back as the latest dialog, so this must follow showDetail before any
        // other dialog opens.
        return ShadowDialog.getLatestDialog()
    }

    private fun press(sheet: Dialog, id: Int) {
        sheet.findViewById<View>(id).performClick()
        // Idling lets the button's posted work finish before the test reads any state.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun host() = Robolectric.buildActivity(TvSearchActivity::class.java).setup().get()

    @Test
    fun playOpensThePlayerAtTheSavedPositionAndRestartAtZero() {
        val host = host()
        press(sheetOf(host), R.id.btn_detail_resume)
        // nextStartedActivity takes intents off in start order, so each press is read after the
        // one before it has been taken.
        var intent = shadowOf(host).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, intent.component!!.className)
        assertEquals(30_000L, intent.getLongExtra("extra_start_pos_ms", -1L))

        press(sheetOf(host), R.id.btn_detail_cast)
        intent = shadowOf(host).nextStartedActivity
        // The cast button starts from 0 and, unlike Resume, also sets extra_force_start_pos.
        assertEquals(0L, intent.getLongExtra("extra_start_pos_ms", -1L))
        assertTrue(intent.getBooleanExtra("extra_force_start_pos", false))
    }

    @Test
    fun notesAreSavedAndShownWhenTheSheetReopens() {
        val host = host()
        press(sheetOf(host), R.id.btn_detail_notes)
        val editor = ShadowAlertDialog.getLatestAlertDialog()
        // The note editor is an AlertDialog whose input field is found by walking its view tree.
        val input = findEditText(editor.window!!.decorView)
        input.setText("watch the ending")
        editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The cache is dropped so the note is read from storage.
        HistoryManager.shareHistoryCache = null
        assertEquals("watch the ending", HistoryManager(app).getShareHistory()[0].notes)

        val reopened = sheetOf(host)
        // A newly opened sheet shows the saved note in its preview card.
        assertEquals("watch the ending", reopened.findViewById<TextView>(R.id.tv_detail_note_preview).text.toString())
        assertEquals(View.VISIBLE, reopened.findViewById<View>(R.id.card_detail_note_preview).visibility)
    }

    @Test
    fun categoryPickChangesTheRecordsCategory() {
        val host = host()
        HistoryManager(app).saveCategories(listOf(VideoCategory("c1", "Music"), VideoCategory("c2", "Sport")))
        press(sheetOf(host), R.id.btn_detail_category)
        val picker = ShadowAlertDialog.getLatestAlertDialog()
        // Index 1 is expected to set the second saved category, c2.
        shadowOf(picker).clickOnItem(1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("c2", HistoryManager(app).getShareHistory()[0].categoryId)
    }

    /**
     * A 320 dp wide screen with native graphics, so TextView layout measures real text widths. The
     * long category name must then ellipsize on its first line while the time stays on one line.
     */
    @Test
    @Config(qualifiers = "w320dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun atThreeTwentyALongCategoryEndsInAnEllipsisAndTheTimeTakesOneLine() {
        val manager = HistoryManager(app)
        manager.saveCategories(listOf(VideoCategory("c1", "Evening walks by the water")))
        manager.saveShareHistory(listOf(rec.copy(categoryId = "c1")))
        val sheet = sheetOf(host())
        // Idling lets the sheet lay out, so lineCount and layout are set.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, sheet.findViewById<TextView>(R.id.tv_detail_time).lineCount)
        assertTrue(sheet.findViewById<TextView>(R.id.tv_detail_category_badge).layout.getEllipsisCount(0) > 0)
    }

    @Test
    fun categoryPickReachesTheCloudAndStaysAfterALaterSync() {
        val auth = com.google.firebase.auth.FirebaseAuth.getInstance()
        // nanoTime keeps the address unique, so seeding never meets an account left by an earlier
        // run.
        val email = "cat-${System.nanoTime()}@example.com"
        val uid = auth.seedAccount(email, "pw")
        auth.signInWithEmailAndPassword(email, "pw")
        val manager = HistoryManager(app)
        manager.saveCategories(listOf(VideoCategory("c1", "Music"), VideoCategory("c2", "Sport")))
        val cloud = HistoryStore.historyDocument(uid)
        // The cloud document is seeded with only this record, matching the local list.
        FirebaseFirestore.getInstance().runTransaction<Any?> { it.set(cloud, mapOf("items" to listOf(rec.toFirestoreMap()))); null }
        shadowOf(Looper.getMainLooper()).idle()

        press(sheetOf(host()), R.id.btn_detail_category)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        shadowOf(Looper.getMainLooper()).idle()
        // Source.SERVER reads the cloud copy, so the pick must have been written there and not
        // only locally.
        val stored = HistoryStore.parseShareRecords(cloud.get(Source.SERVER).result.get("items"))
        assertEquals(listOf("c2"), stored.map { it.categoryId })

        // Local history is wiped and fetched again from the cloud; c2 surviving shows the later
        // sync keeps the picked category.
        manager.saveShareHistory(emptyList())
        HistoryStore.fetchHistory(uid, manager, true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("c2"), manager.getShareHistory().map { it.categoryId })
        auth.signOut()
    }

    @Test
    fun deletePinAndArchiveActAsOnTheRow() {
        val host = host()
        press(sheetOf(host), R.id.btn_detail_pin)
        assertTrue(HistoryManager(app).getShareHistory()[0].isPinned)

        // Delete only opens its confirmation, which is left unanswered, so the record is still
        // there for the archive press.
        press(sheetOf(host), R.id.btn_detail_delete)
        assertEquals("Delete Video?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.toString())

        press(sheetOf(host), R.id.btn_detail_archive)
        // Archive takes the record out of the share list and puts it in the archive, and the host
        // stays open.
        assertTrue(HistoryManager(app).getShareHistory().isEmpty())
        assertEquals(listOf(rec.originalUrl), HistoryManager(app).getArchiveHistory().map { it.originalUrl })
        assertFalse(host.isFinishing)
    }

    @Test
    fun shareAndCopyHandTheUrlsOnWithTheirToast() {
        val host = host()
        press(sheetOf(host), R.id.btn_share_extracted)
        val chooser = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The shared text sits inside the intent that the chooser wraps.
        assertEquals(rec.extractedUrl, shared.getStringExtra(Intent.EXTRA_TEXT))

        press(sheetOf(host), R.id.btn_copy_orig)
        val clip = (app.getSystemService(ClipboardManager::class.java)).primaryClip!!
        assertEquals(rec.originalUrl, clip.getItemAt(0).text.toString())
        assertEquals("Copied to clipboard!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun openInFacebookEndsInTheBrowserWhenNoAppIsInstalled() {
        val host = host()
        // checkActivities(true) makes startActivity fail for intents no activity resolves. Only a
        // browser for ACTION_VIEW on the original URL is registered, so that is the one intent
        // that can start.
        shadowOf(app).checkActivities(true)
        val browser = Intent(Intent.ACTION_VIEW, Uri.parse(rec.originalUrl))
        shadowOf(app.packageManager).addResolveInfoForIntent(browser, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.android.browser"; name = "Browser" }
        })
        press(sheetOf(host), R.id.btn_open_fb_orig)
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(rec.originalUrl, opened.dataString)
    }

    /**
     * Depth-first search for the first EditText. runCatching swallows the miss from a child
     * subtree and moves on to the next child. Because the lambda is inline, the return inside it
     * returns from findEditText itself.
     */
    private fun findEditText(v: View): EditText {
        if (v is EditText) return v
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) {
            runCatching { return findEditText(v.getChildAt(i)) }
        }
        throw NoSuchElementException()
    }
}
