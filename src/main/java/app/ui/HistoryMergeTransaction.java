/*
 * Firestore transaction body that either moves one ShareRecord between an archive document and a
 * history document, or rewrites the categories of the history document alone. The six-argument
 * constructor takes the mode, 0 or 1, and puts the second document and the record in firstRef and
 * payload. The five-argument constructor fixes mode 2 and puts the category list and default id
 * there instead. apply reads every document first, rebuilds each document's full content in
 * memory, and replaces it with set. It stamps updatedAt and HistoryStore.sourceClientId, which
 * HistoryRealtimeListener uses to skip this client's own writes.
 */
package app.ui;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Transaction;
import com.privavel.reelcast.ShareRecord;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import app.firestore.proto.RecordListHelper;
import sorting.RecordComparator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class HistoryMergeTransaction implements Transaction.Function {
    /**
     * Selects the branch in apply. Any value other than 0 or 1 goes to the category branch, which
     * casts firstRef to List and payload to String, so that branch needs the five-argument
     * constructor's data.
     */
    public final int mode;
    /**
     * Typed Object because its content depends on mode: the history DocumentReference in mode 0,
     * the archive DocumentReference in mode 1, the category List in mode 2.
     */
    public final Object firstRef;
    /**
     * The ShareRecord being moved in modes 0 and 1; the default category id String in mode 2.
     */
    public final Object payload;
    /**
     * Read first and written in every mode: the archive document in mode 0, the history document
     * in modes 1 and 2.
     */
    public final DocumentReference docRef;
    public final HistoryManager historyManager;
    /**
     * Written as updatedAt on every document this transaction sets; HistoryRealtimeListener
     * compares that value with HistoryStore.lastLocalWriteMs.
     */
    public final long updatedAt;

    /**
     * The parameter names don't fix the roles. apply reads aRef as the archive only in mode 0;
     * mode 1 treats aRef as the history document and hRef as the archive.
     */
    public HistoryMergeTransaction(DocumentReference aRef, DocumentReference hRef, ShareRecord record, HistoryManager historyManager, long updatedMs, int mode) {
        this.mode = mode;
        this.docRef = aRef;
        this.firstRef = hRef;
        this.payload = record;
        this.historyManager = historyManager;
        this.updatedAt = updatedMs;
    }

    // Mode 0 moves a record from the archive back into the history, mode 1 moves it from the
    // history into the archive, any other mode writes the category list of the history document.
    @Override
    public Object apply(Transaction transaction) throws FirebaseFirestoreException {
        switch (this.mode) {
        case 0:
            {
                Object categories;
                ArrayList fallbackCategoryMaps;
                ArrayList localCategoryMaps;
                String defaultCategoryId;
                DocumentReference hRef = (DocumentReference) this.firstRef;
                ShareRecord record = (ShareRecord) this.payload;
                // These checks throw before any read, so a null reference or record ends the
                // transaction with nothing staged.
                Intrinsics.checkNotNullParameter(this.docRef, "$aRef");
                Intrinsics.checkNotNullParameter(hRef, "$hRef");
                Intrinsics.checkNotNullParameter(record, "$record");
                Intrinsics.checkNotNullParameter(this.historyManager, "$historyManager");
                Intrinsics.checkNotNullParameter(transaction, "transaction");
                // Both documents are read before any set call, because Firestore transactions
                // require all reads before writes. Firestore may run apply again if a read
                // document changes before commit, so everything here is rebuilt from the fresh
                // snapshots on each run.
                DocumentSnapshot archiveSnapshot = transaction.get(this.docRef);
                Intrinsics.checkNotNullExpressionValue(archiveSnapshot, "get(...)");
                DocumentSnapshot historySnapshot = transaction.get(hRef);
                Intrinsics.checkNotNullExpressionValue(historySnapshot, "get(...)");
                // A missing document counts as an empty list; otherwise the raw items value goes
                // to parseShareRecords, and get returns null when the field is absent.
                ArrayList archiveItems = archiveSnapshot.exists() ? r7.m_2.z0(HistoryStore.parseShareRecords(archiveSnapshot.get("items"))) : new ArrayList();
                ArrayList historyItems = historySnapshot.exists() ? r7.m_2.z0(HistoryStore.parseShareRecords(historySnapshot.get("items"))) : new ArrayList();
                // The record is matched by getOriginalUrl rather than by object, then added to
                // history through addWithTimestamp.
                RecordListHelper.removeByUrl(record.getOriginalUrl(), archiveItems);
                RecordListHelper.addWithTimestamp(historyItems, record);
                // Archive and history pass through r7.m_2 helpers with 70 and 50. Only history
                // gets a RecordComparator, here 11; no comparator is applied to the archive list.
                Iterable cappedArchive = r7.m_2.t0(archiveItems, 70);
                Iterable cappedHistory = r7.m_2.t0(r7.m_2.s0(new RecordComparator(11), historyItems), 50);
                // set replaces the whole history document, so the stored categories, default id
                // and migration flags are copied through. HistoryManager values fill in only when
                // the document or the field is missing.
                if (historySnapshot.exists()) {
                    categories = historySnapshot.get("categories");
                    if (categories == null) {
                        Iterable localCategories = this.historyManager.getCategories();
                        fallbackCategoryMaps = new ArrayList(r7.j_2.l0(localCategories));
                        for (VideoCategory category : (Iterable<VideoCategory>) localCategories) {
                            fallbackCategoryMaps.add(category.toMap());
                        }
                        categories = fallbackCategoryMaps;
                    }
                } else {
                    Iterable localCategories = this.historyManager.getCategories();
                    localCategoryMaps = new ArrayList(r7.j_2.l0(localCategories));
                    for (VideoCategory category : (Iterable<VideoCategory>) localCategories) {
                        localCategoryMaps.add(category.toMap());
                    }
                    categories = localCategoryMaps;
                }
                // The assignment sits inside the condition: the stored defaultCategoryId wins, and
                // the local default is used when the document is absent or the field is null.
                if (!historySnapshot.exists() || (defaultCategoryId = historySnapshot.getString("defaultCategoryId")) == null) {
                    defaultCategoryId = this.historyManager.getDefaultCategoryId();
                }
                // A flag is carried over only when stored as Boolean true; missing, null or false
                // all write false, so a set flag is kept and an unset one is never raised here.
                boolean v1Done = historySnapshot.exists() ? Intrinsics.areEqual(historySnapshot.getBoolean("categoryMigrationV1Done"), Boolean.TRUE) : false;
                boolean v2Done = historySnapshot.exists() ? Intrinsics.areEqual(historySnapshot.getBoolean("categoryMigrationV2Done"), Boolean.TRUE) : false;
                // The archive document is written with just these three fields; any other field
                // stored there is dropped by set.
                Pair[] archivePairs = new Pair[3];
                ArrayList archiveMaps = new ArrayList(r7.j_2.l0(cappedArchive));
                for (ShareRecord item : (Iterable<ShareRecord>) cappedArchive) {
                    archiveMaps.add(item.toFirestoreMap());
                }
                archivePairs[0] = new Pair("items", archiveMaps);
                // The same updatedAt and sourceClientId go on both documents.
                Long updatedMs = this.updatedAt;
                archivePairs[1] = new Pair("updatedAt", updatedMs);
                String clientId = HistoryStore.sourceClientId;
                archivePairs[2] = new Pair("sourceClientId", clientId);
                HashMap archiveData = MapsKt.hashMapOf(archivePairs);
                Pair[] historyPairs = new Pair[7];
                ArrayList historyMaps = new ArrayList(r7.j_2.l0(cappedHistory));
                for (ShareRecord item : (Iterable<ShareRecord>) cappedHistory) {
                    historyMaps.add(item.toFirestoreMap());
                }
                historyPairs[0] = new Pair("items", historyMaps);
                historyPairs[1] = new Pair("categories", categories);
                historyPairs[2] = new Pair("defaultCategoryId", defaultCategoryId);
                Boolean v1Flag = v1Done;
                historyPairs[3] = new Pair("categoryMigrationV1Done", v1Flag);
                Boolean v2Flag = v2Done;
                historyPairs[4] = new Pair("categoryMigrationV2Done", v2Flag);
                historyPairs[5] = new Pair("updatedAt", updatedMs);
                historyPairs[6] = new Pair("sourceClientId", clientId);
                HashMap historyData = MapsKt.hashMapOf(historyPairs);
                // Both sets are only staged; they commit together when the transaction succeeds,
                // so either both documents change or neither does.
                transaction.set(this.docRef, archiveData);
                transaction.set(hRef, historyData);
                // The result is always (docRef list, firstRef list): (archive, history) here,
                // (history, archive) in mode 1.
                return new Pair(cappedArchive, cappedHistory);
            }

        case 1:
            {
                Object categories;
                ArrayList fallbackCategoryMaps;
                ArrayList localCategoryMaps;
                String defaultCategoryId;
                // Here docRef is the history document and firstRef the archive, the reverse of
                // mode 0.
                DocumentReference aRef = (DocumentReference) this.firstRef;
                ShareRecord record = (ShareRecord) this.payload;
                Intrinsics.checkNotNullParameter(this.docRef, "$hRef");
                Intrinsics.checkNotNullParameter(aRef, "$aRef");
                Intrinsics.checkNotNullParameter(record, "$record");
                Intrinsics.checkNotNullParameter(this.historyManager, "$historyManager");
                Intrinsics.checkNotNullParameter(transaction, "transaction");
                DocumentSnapshot historySnapshot = transaction.get(this.docRef);
                Intrinsics.checkNotNullExpressionValue(historySnapshot, "get(...)");
                DocumentSnapshot archiveSnapshot = transaction.get(aRef);
                Intrinsics.checkNotNullExpressionValue(archiveSnapshot, "get(...)");
                ArrayList historyItems = historySnapshot.exists() ? r7.m_2.z0(HistoryStore.parseShareRecords(historySnapshot.get("items"))) : new ArrayList();
                ArrayList archiveItems = archiveSnapshot.exists() ? r7.m_2.z0(HistoryStore.parseShareRecords(archiveSnapshot.get("items"))) : new ArrayList();
                // This mirrors mode 0. The record leaves history by original URL and enters the
                // archive through prependRecord rather than addWithTimestamp.
                RecordListHelper.removeByUrl(record.getOriginalUrl(), historyItems);
                RecordListHelper.prependRecord(archiveItems, record);
                // History uses RecordComparator(6) here, not the 11 of mode 0. The archive again
                // gets no comparator before the 70 helper.
                Iterable cappedHistory = r7.m_2.t0(r7.m_2.s0(new RecordComparator(6), historyItems), 50);
                Iterable cappedArchive = r7.m_2.t0(archiveItems, 70);
                // The carry-over of categories, default id and flags matches mode 0 and must stay
                // in step with it, since both branches rewrite the full history document.
                if (historySnapshot.exists()) {
                    categories = historySnapshot.get("categories");
                    if (categories == null) {
                        Iterable localCategories = this.historyManager.getCategories();
                        fallbackCategoryMaps = new ArrayList(r7.j_2.l0(localCategories));
                        for (VideoCategory category : (Iterable<VideoCategory>) localCategories) {
                            fallbackCategoryMaps.add(category.toMap());
                        }
                        categories = fallbackCategoryMaps;
                    }
                } else {
                    Iterable localCategories = this.historyManager.getCategories();
                    localCategoryMaps = new ArrayList(r7.j_2.l0(localCategories));
                    for (VideoCategory category : (Iterable<VideoCategory>) localCategories) {
                        localCategoryMaps.add(category.toMap());
                    }
                    categories = localCategoryMaps;
                }
                if (!historySnapshot.exists() || (defaultCategoryId = historySnapshot.getString("defaultCategoryId")) == null) {
                    defaultCategoryId = this.historyManager.getDefaultCategoryId();
                }
                boolean v1Done = historySnapshot.exists() ? Intrinsics.areEqual(historySnapshot.getBoolean("categoryMigrationV1Done"), Boolean.TRUE) : false;
                boolean v2Done = historySnapshot.exists() ? Intrinsics.areEqual(historySnapshot.getBoolean("categoryMigrationV2Done"), Boolean.TRUE) : false;
                // History data is built before archive data here, but both sets still follow both
                // reads, and their order doesn't matter because they commit together.
                Pair[] historyPairs = new Pair[7];
                ArrayList historyMaps = new ArrayList(r7.j_2.l0(cappedHistory));
                for (ShareRecord item : (Iterable<ShareRecord>) cappedHistory) {
                    historyMaps.add(item.toFirestoreMap());
                }
                historyPairs[0] = new Pair("items", historyMaps);
                historyPairs[1] = new Pair("categories", categories);
                historyPairs[2] = new Pair("defaultCategoryId", defaultCategoryId);
                Boolean v1Flag = v1Done;
                historyPairs[3] = new Pair("categoryMigrationV1Done", v1Flag);
                Boolean v2Flag = v2Done;
                historyPairs[4] = new Pair("categoryMigrationV2Done", v2Flag);
                Long updatedMs = this.updatedAt;
                historyPairs[5] = new Pair("updatedAt", updatedMs);
                String clientId = HistoryStore.sourceClientId;
                historyPairs[6] = new Pair("sourceClientId", clientId);
                HashMap historyData = MapsKt.hashMapOf(historyPairs);
                Pair[] archivePairs = new Pair[3];
                ArrayList archiveMaps = new ArrayList(r7.j_2.l0(cappedArchive));
                for (ShareRecord item : (Iterable<ShareRecord>) cappedArchive) {
                    archiveMaps.add(item.toFirestoreMap());
                }
                archivePairs[0] = new Pair("items", archiveMaps);
                archivePairs[1] = new Pair("updatedAt", updatedMs);
                archivePairs[2] = new Pair("sourceClientId", clientId);
                HashMap archiveData = MapsKt.hashMapOf(archivePairs);
                // docRef is the history document in this mode, so it receives the seven-field map.
                transaction.set(this.docRef, historyData);
                transaction.set(aRef, archiveData);
                return new Pair(cappedHistory, cappedArchive);
            }

        default:
            // Keeps the stored items (or the local history when there are none) and replaces the categories.
            {
                // Mode 2 reads only docRef, so firstRef and payload carry plain data, not a second
                // reference.
                List cappedCategories = (List) this.firstRef;
                String defaultCategoryId = (String) this.payload;
                Intrinsics.checkNotNullParameter(this.docRef, "$docRef");
                Intrinsics.checkNotNullParameter(this.historyManager, "$historyManager");
                Intrinsics.checkNotNullParameter(cappedCategories, "$cappedCategories");
                Intrinsics.checkNotNullParameter(defaultCategoryId, "$defaultCategoryId");
                Intrinsics.checkNotNullParameter(transaction, "transaction");
                DocumentSnapshot documentSnapshot = transaction.get(this.docRef);
                Intrinsics.checkNotNullExpressionValue(documentSnapshot, "get(...)");
                Object items;
                // Stored items pass through as the raw Firestore value, neither parsed nor run
                // through any helper, so this mode never reorders or trims them.
                if (documentSnapshot.exists()) {
                    items = documentSnapshot.get("items");
                    if (items == null) {
                        Iterable shareHistory = this.historyManager.getShareHistory();
                        ArrayList itemMaps = new ArrayList(r7.j_2.l0(shareHistory));
                        items = itemMaps;
                        for (ShareRecord shareRecord : (Iterable<ShareRecord>) shareHistory) {
                            itemMaps.add(shareRecord.toFirestoreMap());
                        }
                    }
                } else {
                    Iterable shareHistory = this.historyManager.getShareHistory();
                    ArrayList itemMaps = new ArrayList(r7.j_2.l0(shareHistory));
                    items = itemMaps;
                    for (ShareRecord shareRecord : (Iterable<ShareRecord>) shareHistory) {
                        itemMaps.add(shareRecord.toFirestoreMap());
                    }
                }
                // Flags follow the same rule as the other modes: only a stored Boolean true
                // survives.
                boolean v1Done = documentSnapshot.exists() ? Intrinsics.areEqual(documentSnapshot.getBoolean("categoryMigrationV1Done"), Boolean.TRUE) : false;
                boolean v2Done = documentSnapshot.exists() ? Intrinsics.areEqual(documentSnapshot.getBoolean("categoryMigrationV2Done"), Boolean.TRUE) : false;
                Pair[] pairs = new Pair[7];
                pairs[0] = new Pair("items", items);
                // Categories come only from the caller's list and replace whatever is stored; an
                // empty list writes an empty array.
                ArrayList categoryMaps = new ArrayList(r7.j_2.l0(cappedCategories));
                for (VideoCategory category : (Iterable<VideoCategory>) cappedCategories)
                    categoryMaps.add(category.toMap());
                pairs[1] = new Pair("categories", categoryMaps);
                // The default id comes from payload and overrides the stored one, unlike modes 0
                // and 1.
                pairs[2] = new Pair("defaultCategoryId", defaultCategoryId);
                Boolean v1Flag = v1Done;
                pairs[3] = new Pair("categoryMigrationV1Done", v1Flag);
                Boolean v2Flag = v2Done;
                pairs[4] = new Pair("categoryMigrationV2Done", v2Flag);
                Long updatedMs = this.updatedAt;
                pairs[5] = new Pair("updatedAt", updatedMs);
                pairs[6] = new Pair("sourceClientId", HistoryStore.sourceClientId);
                HashMap data = MapsKt.hashMapOf(pairs);
                // Returns the Transaction from set instead of a Pair, unlike modes 0 and 1.
                return transaction.set(this.docRef, data);
            }
        }
    }

    /**
     * Mode 2 constructor. No second DocumentReference is stored, so apply touches only docRef.
     */
    public HistoryMergeTransaction(DocumentReference docRef, HistoryManager historyManager, List cappedCategories, String defaultCategoryId, long updatedMs) {
        this.mode = 2;
        this.docRef = docRef;
        this.historyManager = historyManager;
        this.firstRef = cappedCategories;
        this.payload = defaultCategoryId;
        this.updatedAt = updatedMs;
    }
}
