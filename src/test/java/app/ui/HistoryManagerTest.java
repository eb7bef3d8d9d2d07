/*
 * Exercises HistoryManager's local storage with no user signed in: ordering and pinning of the
 * share history, deleting, archiving, categories and recent searches. setUp clears the three
 * static caches before it builds a manager. Because of that, reopened() makes the next reads come
 * from SharedPreferences, so each check shows what was stored rather than what is held in memory.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.auth.FirebaseAuth;
import com.privavel.reelcast.ShareRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local history rules (prefs "reelcast_history") that the history, archive and search jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class HistoryManagerTest {
    private HistoryManager manager;

    /**
     * Builds a record whose id, title and stream URL all derive from url, with quality HD, zero
     * position and duration, and empty trailing strings.
     */
    static ShareRecord rec(String url, long timestamp, boolean pinned) {
        return new ShareRecord("id-" + url, "Video " + url, url, url + ".mp4", "HD", timestamp, 0L, 0L, pinned, "", "", "", "");
    }

    static List<String> urls(List<ShareRecord> records) {
        List<String> out = new ArrayList<>();
        for (ShareRecord r : records) out.add(r.getOriginalUrl());
        return out;
    }

    @Before
    public void setUp() {
        // Signing out first means every test runs the manager with no user.
        FirebaseAuth.getInstance().signOut();
        // The caches are static and outlive any manager; clearing them is what makes a new manager
        // read storage again.
        HistoryManager.shareHistoryCache = null;
        HistoryManager.archiveCache = null;
        HistoryManager.categoryCache = null;
        manager = new HistoryManager(RuntimeEnvironment.getApplication());
    }

    /** A fresh manager reads what was stored, as the next launch does. */
    private HistoryManager reopened() {
        setUp();
        return manager;
    }

    @Test
    public void historyKeepsPinnedFirstThenNewest_andPinningIsStored() {
        manager.saveShareHistory(Arrays.asList(rec("a", 100, false), rec("b", 300, false), rec("c", 50, true)));
        // Pinned c comes first even though it is oldest; the rest follow newest first, b (300)
        // before a (100).
        assertEquals(Arrays.asList("c", "b", "a"), urls(manager.getShareHistory()));

        // togglePinned returns the new pinned state; with two pinned records, a (100) now leads c
        // (50) by timestamp.
        assertTrue(manager.togglePinned(rec("a", 100, false)));
        assertEquals(Arrays.asList("a", "c", "b"), urls(reopened().getShareHistory()));
        // Unpinning c drops it below b (300) and pinned a, to last place.
        assertFalse(manager.togglePinned(rec("c", 50, true)));
        assertEquals(Arrays.asList("a", "b", "c"), urls(reopened().getShareHistory()));
    }

    @Test
    public void deleteRemovesOneRecordAndClearAllEmptiesHistory() {
        manager.saveShareHistory(Arrays.asList(rec("a", 100, false), rec("b", 200, false)));
        manager.removeRecord(rec("a", 100, false));
        assertEquals(Collections.singletonList("b"), urls(reopened().getShareHistory()));

        // Saving an empty list stores an empty history, and the empty history survives a reopen.
        manager.saveShareHistory(Collections.emptyList());
        assertTrue(reopened().getShareHistory().isEmpty());
    }

    @Test
    public void archiveMovesRecordOutOfHistoryIntoArchive() {
        manager.saveShareHistory(Arrays.asList(rec("a", 100, true), rec("b", 200, false)));
        // saveRecord archives: the record leaves the history and enters the archive unpinned, even
        // though it was pinned.
        manager.saveRecord(rec("a", 100, true));

        HistoryManager after = reopened();
        assertEquals(Collections.singletonList("b"), urls(after.getShareHistory()));
        assertEquals(Collections.singletonList("a"), urls(after.getArchiveHistory()));
        assertFalse(after.getArchiveHistory().get(0).isPinned());
    }

    @Test
    public void categoriesRejectBlankAndDuplicateNamesAndStopAt30() {
        assertNull(manager.addCategory("  "));
        VideoCategory music = manager.addCategory("Music");
        assertNotNull(music);
        assertNull(manager.addCategory("music"));
        // Blank names and case-only duplicates return null; Music plus Cat 1 to Cat 29 make 30
        // categories, and a 31st add is refused.
        for (int i = 1; i < 30; i++) assertNotNull(manager.addCategory("Cat " + i));
        assertNull(manager.addCategory("One too many"));

        HistoryManager after = reopened();
        assertEquals(30, after.getCategories().size());
        assertEquals("Music", after.getCategoryName(music.categoryId));
    }

    @Test
    public void recentSearchesKeepTenNewestFirstMergingCase() {
        for (int i = 1; i <= 11; i++) manager.addRecentSearch("query " + i);
        // Trimmed and compared without case, this matches query 5, which moves to the front with
        // the new casing. With 11 earlier entries, query 1 was the oldest and fell off the
        // ten-item list.
        manager.addRecentSearch("  QUERY 5 ");

        List<String> searches = reopened().getRecentSearches();
        assertEquals(10, searches.size());
        assertEquals("QUERY 5", searches.get(0));
        assertEquals("query 11", searches.get(1));
        assertFalse(searches.contains("query 1"));
        assertFalse(searches.contains("query 5"));
    }
}
