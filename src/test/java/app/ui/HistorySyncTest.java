/*
 * Verifies that HistoryManager changes reach a signed-in user's Firestore history and archive
 * documents through HistoryStore, and that remote changes come back into local storage. signIn
 * resets the static caches and HistoryStore's sync state, seeds an account with a random email so
 * each test starts with empty cloud documents, and signs in. signOut stops listening and signs
 * out. Tests write through the manager, the listener or direct commits, call idle() so queued
 * main-looper work finishes, then read the documents from the server and compare lists of original
 * URLs.
 */
package app.ui;

import static app.ui.HistoryManagerTest.rec;
import static app.ui.HistoryManagerTest.urls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.Source;
import com.privavel.reelcast.ShareRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.time.Duration;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Cloud sync of the history for a signed-in, seeded user, through the Firestore stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HistorySyncTest {
    private HistoryManager manager;
    private String uid;

    @Before
    public void signIn() {
        // The caches, the last sync time and the pending-write counter are static, so each test
        // clears them to keep state from the previous test out.
        HistoryManager.shareHistoryCache = null;
        HistoryManager.archiveCache = null;
        HistoryManager.categoryCache = null;
        HistoryStore.lastSyncMs = 0L;
        // Several tests end by asserting that the counter is back at 0, so it must start at 0.
        HistoryStore.pendingWriteCount.set(0);
        manager = new HistoryManager(RuntimeEnvironment.getApplication());
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // A random email gives each test its own uid, and so its own empty history and archive
        // documents.
        String email = "user-" + UUID.randomUUID() + "@example.com";
        uid = auth.seedAccount(email, "secret");
        auth.signInWithEmailAndPassword(email, "secret");
        // Runs the main-looper work queued by sign-in before the test body starts.
        idle();
    }

    @After
    public void signOut() {
        // Detaches any snapshot listener before signing out, so it cannot deliver snapshots into
        // the next test.
        HistoryStore.INSTANCE.stopListening(true);
        FirebaseAuth.getInstance().signOut();
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without moving the clock; the throttle
        // test calls idleFor when time must pass.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> cloudUrls(DocumentReference doc) {
        // Source.SERVER reads the stored document rather than a local cache, so the check sees
        // only what was actually written.
        DocumentSnapshot snapshot = doc.get(Source.SERVER).getResult();
        return urls(HistoryStore.parseShareRecords(snapshot.get("items")));
    }

    /** What another signed-in device's committed write looks like in the store. */
    private static Map<String, Object> remoteDoc(String clientId, ShareRecord... records) {
        // Builds a committed document as another device writes it: items as Firestore maps, a
        // current updatedAt, the writer's client id, and the migration flag already set so no
        // category migration starts from it.
        List<Object> items = new ArrayList<>();
        for (ShareRecord r : records) items.add(r.toFirestoreMap());
        Map<String, Object> doc = new HashMap<>();
        doc.put("items", items);
        doc.put("updatedAt", System.currentTimeMillis());
        // The listener compares this with HistoryStore.sourceClientId to tell its own writes apart
        // from other devices' writes.
        doc.put("sourceClientId", clientId);
        doc.put("categoryMigrationV2Done", true);
        return doc;
    }

    @Test
    public void addedRecordReachesCloudHistoryDocument() {
        // upsertArchive is the add path: the record lands in local history and in the history
        // document, and the counter back at 0 shows that no write is left pending.
        manager.upsertArchive(rec("https://fb.watch/a", 100, false));
        idle();
        assertEquals(Collections.singletonList("https://fb.watch/a"), cloudUrls(HistoryStore.INSTANCE.historyDocument(uid)));
        assertEquals(0, HistoryStore.pendingWriteCount.get());
    }

    @Test
    public void syncDownRestoresEmptiedLocalHistoryAndArchive() {
        manager.upsertArchive(rec("https://fb.watch/a", 100, false));
        manager.upsertArchive(rec("https://fb.watch/b", 200, false));
        idle();
        // saveRecord moves a into the archive, so the cloud now holds b in history and a in the
        // archive.
        manager.saveRecord(rec("https://fb.watch/a", 100, false));
        idle();

        manager.saveShareHistory(Collections.emptyList());
        manager.saveArchiveHistory(Collections.emptyList());
        // With both local lists emptied, each fetch restores its list from the cloud document; no
        // completion callback is passed.
        HistoryStore.INSTANCE.fetchArchive(manager, uid, null);
        HistoryStore.INSTANCE.fetchHistory(uid, manager, true, null);
        idle();

        assertEquals(Collections.singletonList("https://fb.watch/b"), urls(manager.getShareHistory()));
        assertEquals(Collections.singletonList("https://fb.watch/a"), urls(manager.getArchiveHistory()));
    }

    @Test
    public void firstSyncWithoutCloudDocumentUploadsLocalHistory() {
        manager.saveShareHistory(Arrays.asList(rec("https://fb.watch/a", 100, false), rec("https://fb.watch/b", 200, false)));

        // With no cloud document yet, the first fetch uploads the local list instead of replacing
        // it with nothing, and both sides then hold it newest first: b (200) before a (100).
        HistoryStore.INSTANCE.fetchHistory(uid, manager, true, null);
        idle();

        List<String> expected = Arrays.asList("https://fb.watch/b", "https://fb.watch/a");
        assertEquals(expected, urls(manager.getShareHistory()));
        assertEquals(expected, cloudUrls(HistoryStore.INSTANCE.historyDocument(uid)));
    }

    @Test
    public void remoteChangeReachesLocalWhileOwnAndPendingWritesAreSkipped() {
        DocumentReference doc = HistoryStore.INSTANCE.historyDocument(uid);
        // The listener applies snapshots of the history document to the manager.
        HistoryStore.INSTANCE.startListening(manager, null);
        idle();

        // A committed write from another client id reaches local history.
        FirebaseFirestore.getInstance().runTransaction(tx -> tx.set(doc, remoteDoc("other-device", rec("https://fb.watch/r", 100, false))));
        idle();
        assertEquals(Collections.singletonList("https://fb.watch/r"), urls(manager.getShareHistory()));

        // A write tagged with this client's own id is skipped, and so is the plain set, whose
        // snapshot still carries a pending write; local history stays at r.
        FirebaseFirestore.getInstance().runTransaction(tx -> tx.set(doc, remoteDoc(HistoryStore.sourceClientId, rec("https://fb.watch/own", 200, false))));
        doc.set(remoteDoc("other-device", rec("https://fb.watch/pending", 300, false)), SetOptions.merge());
        idle();
        assertEquals(Collections.singletonList("https://fb.watch/r"), urls(manager.getShareHistory()));
    }

    @Test
    public void signOutStopsListeningAndClearsSyncedState() {
        DocumentReference doc = HistoryStore.INSTANCE.historyDocument(uid);
        // A callback is passed here so the test can check that it is dropped at sign-out.
        HistoryStore.INSTANCE.startListening(manager, () -> kotlin.Unit.INSTANCE);
        idle();

        HistoryStore.INSTANCE.stopListening(true);
        FirebaseAuth.getInstance().signOut();
        // stopListening(true) clears both the listener and the pending callback, and with no user
        // requireUserId returns null.
        assertNull(HistoryStore.INSTANCE.getHistoryListener());
        assertNull(HistoryStore.pendingCallback);
        assertNull(HistoryStore.INSTANCE.requireUserId());

        FirebaseFirestore.getInstance().runTransaction(tx -> tx.set(doc, remoteDoc("other-device", rec("https://fb.watch/r", 100, false))));
        // After sign-out the remote change is not applied and the local add is not uploaded: local
        // history holds only the local record and the cloud holds only r.
        manager.upsertArchive(rec("https://fb.watch/local", 100, false));
        idle();
        assertEquals(Collections.singletonList("https://fb.watch/local"), urls(manager.getShareHistory()));
        assertEquals(Collections.singletonList("https://fb.watch/r"), cloudUrls(doc));
    }

    private static List<ShareRecord> cloudRecords(DocumentReference doc) {
        return HistoryStore.parseShareRecords(doc.get(Source.SERVER).getResult().get("items"));
    }

    private static HashSet<String> asSet(List<String> list) {
        return new HashSet<>(list);
    }

    private static List<String> names(List<VideoCategory> categories) {
        List<String> out = new ArrayList<>();
        for (VideoCategory c : categories) out.add(c.categoryName);
        return out;
    }

    private static void commitRemote(DocumentReference doc, Map<String, Object> data) {
        FirebaseFirestore.getInstance().runTransaction(tx -> tx.set(doc, data, SetOptions.merge()));
    }

    @Test
    public void pinDeleteArchiveAndUnarchiveReachTheCloudDocuments() {
        DocumentReference history = HistoryStore.INSTANCE.historyDocument(uid);
        DocumentReference archive = HistoryStore.INSTANCE.archiveDocument(uid);
        String a = "https://fb.watch/a", b = "https://fb.watch/b", c = "https://fb.watch/c";
        manager.upsertArchive(rec(a, 100, false));
        manager.upsertArchive(rec(b, 200, false));
        manager.upsertArchive(rec(c, 300, false));
        idle();

        // Pinning a moves it to the front locally, and in the cloud only a carries the pinned
        // flag.
        manager.togglePinned(rec(a, 100, false));
        idle();
        assertEquals(Arrays.asList(a, c, b), urls(manager.getShareHistory()));
        for (ShareRecord r : cloudRecords(history)) assertEquals(r.getOriginalUrl().equals(a), r.isPinned());

        manager.removeRecord(rec(b, 200, false));
        idle();
        assertEquals(Arrays.asList(a, c), urls(manager.getShareHistory()));
        // Only the set of remaining records is checked in the cloud, not their order.
        assertEquals(asSet(Arrays.asList(a, c)), asSet(cloudUrls(history)));

        // Archiving c removes it from both history lists and adds it to both archive lists.
        manager.saveRecord(rec(c, 300, false));
        idle();
        assertEquals(Collections.singletonList(a), urls(manager.getShareHistory()));
        assertEquals(Collections.singletonList(a), cloudUrls(history));
        assertEquals(Collections.singletonList(c), urls(manager.getArchiveHistory()));
        assertEquals(Collections.singletonList(c), urls(cloudRecords(archive)));

        // archiveAndSync brings c back from the archive: c returns to history after pinned a, and
        // both archive lists end up empty.
        manager.archiveAndSync(rec(c, 300, false));
        idle();
        assertEquals(Arrays.asList(a, c), urls(manager.getShareHistory()));
        assertEquals(asSet(Arrays.asList(a, c)), asSet(cloudUrls(history)));
        assertTrue(manager.getArchiveHistory().isEmpty());
        assertTrue(cloudRecords(archive).isEmpty());
        assertEquals(0, HistoryStore.pendingWriteCount.get());
    }

    @Test
    public void creatingAndDeletingACategoryReachTheCloudDocument() {
        DocumentReference history = HistoryStore.INSTANCE.historyDocument(uid);
        // New categories go into the categories field of the history document, in creation order.
        VideoCategory work = manager.addCategory("Work");
        manager.addCategory("Fun");
        idle();
        assertEquals(Arrays.asList("Work", "Fun"), names(manager.getCategories()));
        assertEquals(Arrays.asList("Work", "Fun"), names(HistoryStore.INSTANCE.parseCategories(history.get(Source.SERVER).getResult().get("categories"))));

        // The settings screen's delete confirmation (CategoryDialogClickListener 1).
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The positive button of the delete confirmation removes Work both locally and in the
        // cloud.
        new CategoryDialogClickListener(manager, work, () -> kotlin.Unit.INSTANCE, activity)
                .onClick(new AlertDialog.Builder(activity).create(), DialogInterface.BUTTON_POSITIVE);
        idle();
        assertEquals(Collections.singletonList("Fun"), names(manager.getCategories()));
        assertEquals(Collections.singletonList("Fun"), names(HistoryStore.INSTANCE.parseCategories(history.get(Source.SERVER).getResult().get("categories"))));
        assertEquals(0, HistoryStore.pendingWriteCount.get());
    }

    @Test
    public void playbackPositionsReachTheCloudAtMostOncePer15Seconds() {
        String url = "https://fb.watch/p";
        manager.upsertArchive(rec(url, 100, false));
        idle();
        // Clearing the last write time and any queued flush makes the next playback log count as
        // the first one in its window.
        HistoryStore.INSTANCE.setLastHistoryWriteMs(0L);
        HistoryStore.pendingHistoryFlush = null;
        DocumentReference history = HistoryStore.INSTANCE.historyDocument(uid);

        // The first position goes straight up; the next ones within 15 s wait for one flush.
        manager.logPlayback(10_000L, 60_000L, url, "", "", false);
        idle();
        assertEquals(10_000L, cloudRecords(history).get(0).getLastPositionMs());
        // Moves the main-looper clock forward 5 s, still inside the 15 s window, so the next two
        // logs are held back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        manager.logPlayback(20_000L, 60_000L, url, "", "", false);
        manager.logPlayback(25_000L, 60_000L, url, "", "", false);
        idle();
        // Local history already has 25 s from the latest log, while the cloud still has the first
        // 10 s.
        assertEquals(25_000L, manager.getShareHistory().get(0).getLastPositionMs());
        assertEquals(10_000L, cloudRecords(history).get(0).getLastPositionMs());

        // At 5 + 9.9 = 14.9 s after the first upload the flush has not run; at 15.1 s it has. One
        // flush carries only the latest position (25 s) and the duration (60 s), then clears
        // pendingHistoryFlush.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9_900));
        assertEquals(10_000L, cloudRecords(history).get(0).getLastPositionMs());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(25_000L, cloudRecords(history).get(0).getLastPositionMs());
        assertEquals(60_000L, cloudRecords(history).get(0).getDurationMs());
        assertNull(HistoryStore.pendingHistoryFlush);
    }

    @Test
    public void categoryMigrationFillsTheDefaultCategoryOnceAndIsNotRepeated() {
        DocumentReference history = HistoryStore.INSTANCE.historyDocument(uid);
        DocumentReference archive = HistoryStore.INSTANCE.archiveDocument(uid);
        Map<String, Object> doc = remoteDoc("other-device", rec("https://fb.watch/a", 100, false));
        // With the done flag removed and a default category set, the history document looks
        // unmigrated; both its record and the archive record have empty category ids.
        doc.remove("categoryMigrationV2Done");
        doc.put("defaultCategoryId", "work");
        doc.put("categories", Collections.singletonList(new VideoCategory("work", "Work").toMap()));
        commitRemote(history, doc);
        commitRemote(archive, remoteDoc("other-device", rec("https://fb.watch/b", 50, false)));

        // Starting the listener runs the migration: records in both documents and in local history
        // get the default category, and the flag is set in the cloud and in local prefs.
        HistoryStore.INSTANCE.startListening(manager, null);
        idle();
        assertEquals(Boolean.TRUE, history.get(Source.SERVER).getResult().getBoolean("categoryMigrationV2Done"));
        assertEquals("work", cloudRecords(history).get(0).getCategoryId());
        assertEquals("work", cloudRecords(archive).get(0).getCategoryId());
        assertEquals("work", manager.getShareHistory().get(0).getCategoryId());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("reelcast_history", Context.MODE_PRIVATE)
                .getBoolean("cat_migration_v2_cloud_done", false));
        assertFalse(HistoryStore.migrationRunning);
        assertEquals(0, HistoryStore.pendingWriteCount.get());

        // Another device adds an uncategorized record; neither the listener nor a direct call migrates again.
        commitRemote(history, remoteDoc("other-device", rec("https://fb.watch/c", 200, false)));
        idle();
        HistoryStore.migrateIfNeeded(manager, null);
        idle();
        // get(0) is c, the newest record at 200; its empty category shows that neither the
        // listener nor the direct call ran the migration again.
        assertEquals("", cloudRecords(history).get(0).getCategoryId());
        assertEquals("", manager.getShareHistory().get(0).getCategoryId());
    }

    @Test
    public void whileALocalWriteIsInFlightAnOlderRemoteSnapshotIsSkipped() {
        DocumentReference history = HistoryStore.INSTANCE.historyDocument(uid);
        HistoryStore.INSTANCE.startListening(manager, null);
        idle();
        // Simulates one local write in flight, made at 10 000 ms.
        HistoryStore.lastLocalWriteMs = 10_000L;
        HistoryStore.pendingWriteCount.set(1);

        Map<String, Object> older = remoteDoc("other-device", rec("https://fb.watch/old", 100, false));
        // updatedAt 9 999 is older than the in-flight write, so the listener skips this snapshot.
        older.put("updatedAt", 9_999L);
        commitRemote(history, older);
        idle();
        assertTrue(manager.getShareHistory().isEmpty());

        Map<String, Object> newer = remoteDoc("other-device", rec("https://fb.watch/new", 100, false));
        // An updatedAt equal to the local write time (10 000) is not older, so this snapshot is
        // applied.
        newer.put("updatedAt", 10_000L);
        commitRemote(history, newer);
        idle();
        assertEquals(Collections.singletonList("https://fb.watch/new"), urls(manager.getShareHistory()));
        // Nothing completes the simulated write, so the counter is reset by hand.
        HistoryStore.pendingWriteCount.set(0);
    }

    @Test
    public void aReExtractedRecordKeepsItsStoredFieldsLocallyAndInTheCloud() {
        String url = "https://fb.watch/m";
        manager.upsertArchive(new ShareRecord("id-m", "Cats", url, url + "/1.mp4", "HD", 100L, 42_000L, 60_000L, true, "[]", "t.jpg", "note", "work"));
        idle();
        // A new extraction: placeholder title, fresh stream, nothing else known yet.
        manager.upsertArchive(new ShareRecord("id-m2", "Loading video...", url, url + "/2.mp4", "SD", 200L, 0L, 0L, false, "", "", "", ""));
        idle();

        ShareRecord local = manager.getShareHistory().get(0);
        // The local and cloud records compare equal, so the cloud received the merged record, not
        // the raw new extraction.
        assertEquals(local, cloudRecords(HistoryStore.INSTANCE.historyDocument(uid)).get(0));
        assertEquals(Arrays.asList("Cats", url + "/2.mp4", "SD", 42_000L, 60_000L, true, "t.jpg", "note", "work"),
                Arrays.asList(local.getTitle(), local.getExtractedUrl(), local.getQuality(), local.getLastPositionMs(),
                        local.getDurationMs(), local.isPinned(), local.getThumbnailUrl(), local.getNotes(), local.getCategoryId()));
    }
}
