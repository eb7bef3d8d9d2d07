package app.ui;

import static app.ui.HistoryManagerTest.rec;
import static app.ui.HistoryManagerTest.urls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Cloud sync of the history for a signed-in, seeded user, through the Firestore stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HistorySyncTest {
    private HistoryManager manager;
    private String uid;

    @Before
    public void signIn() {
        HistoryManager.shareHistoryCache = null;
        HistoryManager.archiveCache = null;
        HistoryManager.categoryCache = null;
        HistoryStore.lastSyncMs = 0L;
        HistoryStore.pendingWriteCount.set(0);
        manager = new HistoryManager(RuntimeEnvironment.getApplication());
        FirebaseAuth auth = FirebaseAuth.getInstance();
        String email = "user-" + UUID.randomUUID() + "@example.com";
        uid = auth.seedAccount(email, "secret");
        auth.signInWithEmailAndPassword(email, "secret");
        idle();
    }

    @After
    public void signOut() {
        HistoryStore.INSTANCE.stopListening(true);
        FirebaseAuth.getInstance().signOut();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> cloudUrls(DocumentReference doc) {
        DocumentSnapshot snapshot = doc.get(Source.SERVER).getResult();
        return urls(HistoryStore.parseShareRecords(snapshot.get("items")));
    }

    /** What another signed-in device's committed write looks like in the store. */
    private static Map<String, Object> remoteDoc(String clientId, ShareRecord... records) {
        List<Object> items = new ArrayList<>();
        for (ShareRecord r : records) items.add(r.toFirestoreMap());
        Map<String, Object> doc = new HashMap<>();
        doc.put("items", items);
        doc.put("updatedAt", System.currentTimeMillis());
        doc.put("sourceClientId", clientId);
        doc.put("categoryMigrationV2Done", true);
        return doc;
    }

    @Test
    public void addedRecordReachesCloudHistoryDocument() {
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
        manager.saveRecord(rec("https://fb.watch/a", 100, false));
        idle();

        manager.saveShareHistory(Collections.emptyList());
        manager.saveArchiveHistory(Collections.emptyList());
        HistoryStore.INSTANCE.fetchArchive(manager, uid, null);
        HistoryStore.INSTANCE.fetchHistory(uid, manager, true, null);
        idle();

        assertEquals(Collections.singletonList("https://fb.watch/b"), urls(manager.getShareHistory()));
        assertEquals(Collections.singletonList("https://fb.watch/a"), urls(manager.getArchiveHistory()));
    }

    @Test
    public void firstSyncWithoutCloudDocumentUploadsLocalHistory() {
        manager.saveShareHistory(Arrays.asList(rec("https://fb.watch/a", 100, false), rec("https://fb.watch/b", 200, false)));

        HistoryStore.INSTANCE.fetchHistory(uid, manager, true, null);
        idle();

        List<String> expected = Arrays.asList("https://fb.watch/b", "https://fb.watch/a");
        assertEquals(expected, urls(manager.getShareHistory()));
        assertEquals(expected, cloudUrls(HistoryStore.INSTANCE.historyDocument(uid)));
    }

    @Test
    public void remoteChangeReachesLocalWhileOwnAndPendingWritesAreSkipped() {
        DocumentReference doc = HistoryStore.INSTANCE.historyDocument(uid);
        HistoryStore.INSTANCE.startListening(manager, null);
        idle();

        FirebaseFirestore.getInstance().runTransaction(tx -> tx.set(doc, remoteDoc("other-device", rec("https://fb.watch/r", 100, false))));
        idle();
        assertEquals(Collections.singletonList("https://fb.watch/r"), urls(manager.getShareHistory()));

        FirebaseFirestore.getInstance().runTransaction(tx -> tx.set(doc, remoteDoc(HistoryStore.sourceClientId, rec("https://fb.watch/own", 200, false))));
        doc.set(remoteDoc("other-device", rec("https://fb.watch/pending", 300, false)), SetOptions.merge());
        idle();
        assertEquals(Collections.singletonList("https://fb.watch/r"), urls(manager.getShareHistory()));
    }

    @Test
    public void signOutStopsListeningAndClearsSyncedState() {
        DocumentReference doc = HistoryStore.INSTANCE.historyDocument(uid);
        HistoryStore.INSTANCE.startListening(manager, () -> kotlin.Unit.INSTANCE);
        idle();

        HistoryStore.INSTANCE.stopListening(true);
        FirebaseAuth.getInstance().signOut();
        assertNull(HistoryStore.INSTANCE.getHistoryListener());
        assertNull(HistoryStore.pendingCallback);
        assertNull(HistoryStore.INSTANCE.requireUserId());

        FirebaseFirestore.getInstance().runTransaction(tx -> tx.set(doc, remoteDoc("other-device", rec("https://fb.watch/r", 100, false))));
        manager.upsertArchive(rec("https://fb.watch/local", 100, false));
        idle();
        assertEquals(Collections.singletonList("https://fb.watch/local"), urls(manager.getShareHistory()));
        assertEquals(Collections.singletonList("https://fb.watch/r"), cloudUrls(doc));
    }
}
