/*
 * Keeps the share history as a JSON array in a private preferences file, alongside a few theme and
 * player settings in the same file. Reads go through getRecords, which fills a static cache once
 * under cacheLock. Each history change builds a mutable list from that cache, edits it through
 * ShareRecordUtils, and passes it to saveRecords, which trims to 50, swaps the cache and writes
 * the JSON. After a local change most methods hand a matching action to HistorySync. Playback and
 * thumbnail updates from signed-in users are instead batched there with delayed tasks on its main
 * handler.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import app.schema.ShareRecordUtils;

import com.privavel.reelcast.ShareRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import runtime.KotlinIntrinsics;
import sorting.SortKeyComparator;
import stdlib.CollectionUtils;
import stdlib.EmptyLists;
import text.StringHelpers;
import text.UrlNormalizer;

public final class HistoryManager {
   /**
    * Static, so every instance shares one cache of the same preferences file; null until the first
    * load, and assigned only inside cacheLock.
    */
   public static volatile List cachedRecords;
   public static final Object cacheLock = new Object();
   public final SharedPreferences preferences;

   public HistoryManager(Context context) {
      // Mode 0 is the private mode, so the history file belongs to this app alone.
      this.preferences = context.getSharedPreferences("reelcast_history", 0);
   }

   /**
    * Turns bit flags into arguments for recordPlayback: bit 8 sets fallbackUrl to an empty string,
    * bit 16 does the same for fallbackTitle, and bit 32 forces containsZero to false; a clear bit
    * passes null or isZero. For example, bitmask 40 passes "", null and false.
    */
   public static void recordPlaybackDefaults(HistoryManager historymanager, String urlOrTitle, long positionMs, long durationMs, boolean isZero, int bitmask) {
      historymanager.recordPlayback(positionMs, durationMs, urlOrTitle,
              (bitmask & 8) != 0 ? "" : null,
              (bitmask & 16) != 0 ? "" : null,
              (bitmask & 32) != 0 ? false : isZero);
   }

   public final void addRecord(ShareRecord record) {
      ArrayList records = CollectionUtils.toMutableList(this.getRecords());
      // The list is changed and saved before the sync action is queued, so the cache and stored
      // JSON already hold the new record when HistorySync runs.
      ShareRecordUtils.addRecord(records, record);
      saveRecords(records);

      HistorySync.runHistoryTransaction(this, null, new RecordMatcher(record, 1));
   }

   public final ShareRecord findRecord(String url) {
      // Trimming tolerates pasted text with stray spaces; the loop returns the first record in
      // cached order that matches, or null.
      String trimmed = StringHelpers.trim(url).toString();
      Iterator iterator = this.getRecords().iterator();
      while (iterator.hasNext()) {
         ShareRecord record = (ShareRecord) iterator.next();
         // CDN links also match when their part before the query string is the same
         if (KotlinIntrinsics.areEqual(record.getOriginalUrl(), trimmed)
                 || KotlinIntrinsics.areEqual(record.getExtractedUrl(), trimmed)
                 || (StringHelpers.contains(trimmed, "fbcdn.net", false)
                 && StringHelpers.contains(record.getExtractedUrl(), "fbcdn.net", false)
                 && KotlinIntrinsics.areEqual(
                         UrlNormalizer.normalize(StringHelpers.substringBefore(trimmed, "?")),
                         UrlNormalizer.normalize(StringHelpers.substringBefore(record.getExtractedUrl(), "?"))))) {
            // Reached on an exact match of either URL, or when both links contain the CDN host and
            // agree before the '?': x.mp4?a=1 and x.mp4?b=2 both reduce to x.mp4 before
            // normalizing.
            return record;
         }
      }
      return null;
   }

   public final List getRecords() {
      // Fast path without the lock; the volatile read sees any list published by saveRecords or an
      // earlier load.
      List list = cachedRecords;
      if (list != null) return list;
      List cached;
      synchronized (cacheLock) {
         // Check again inside lock
         cached = cachedRecords;
         // Another thread may have loaded or saved while this one waited for the lock, and its
         // list wins over a fresh disk read.
         if (cached == null) {
            // If not cached, Read Disk
            String jsonString = this.preferences.getString("share_history", null);
            if (jsonString == null) {
               // A missing key caches the shared empty list, so later calls skip the disk until
               // saveRecords stores a list.
               return cachedRecords = EmptyLists.INSTANCE;
            }

            ArrayList records = new ArrayList<>();
            // Parse records from the stored JSON array
            try {
               JSONArray jsonArray = new JSONArray(jsonString);
               int i = 0;
               for (int l = jsonArray.length(); i < l; i++) {
                  // Read JSON Object
                  JSONObject jsonObject = jsonArray.getJSONObject(i);
                  records.add(ShareRecordParser.fromJson(jsonObject));
               }
            } catch (Exception e) {
               // A bad entry ends the loop but keeps the records parsed before it, so a partly
               // damaged array still yields its leading entries.
               e.printStackTrace();
            }

            // Sort and keep at most 50 records
            return cachedRecords = CollectionUtils.take(CollectionUtils.sortedWith(new SortKeyComparator(9), records), 50);
         }
      }
      // Returned when another thread filled the cache between the fast check and taking the lock.
      return cached;
   }

   public final String getAppTheme() {
      String theme = this.preferences.getString("app_theme", "light");
      return theme != null ? theme : "light";
   }

   public final boolean isRepeatEnabled() {
      // Defaults to true when the key was never written.
      return this.preferences.getBoolean("repeat_enabled", true);
   }

   public final void addTimestampedRecord(ShareRecord record) {
      // One timestamp is taken and passed both to touchRecord and to the sync action, so the local
      // record and the server update carry the same time.
      long now = System.currentTimeMillis();
      ArrayList records = CollectionUtils.toMutableList(this.getRecords());
      ShareRecordUtils.touchRecord(records, record, now);
      saveRecords(records);

      // Sync
      HistorySync.runHistoryTransaction(this, null, new ServerListShareAction(record, now));
   }

   public final void saveRecords(List records) {
      // The list is sorted and cut to 50 before it is cached, so the cache and the stored JSON
      // hold the same records and never more than 50.
      List trimmed = CollectionUtils.take(CollectionUtils.sortedWith(new SortKeyComparator(10), records), 50);

      // Cache
      synchronized (cacheLock) {
         // The cache is set first, so later getRecords calls on any thread see the new list at
         // once, even before the write below reaches disk.
         cachedRecords = trimmed;
      }

      // Save Async
      final JSONArray jsonArray = new JSONArray();
      Iterator recordIterator = trimmed.iterator();
      while (recordIterator.hasNext()) {
         ShareRecord shareRecord = (ShareRecord) recordIterator.next();
         jsonArray.put(shareRecord.toJson());
      }

      // apply updates the in-memory preferences at once and writes the file in the background, so
      // the caller does not block on disk.
      this.preferences.edit().putString("share_history", jsonArray.toString()).apply();
   }

   public final void setRotationMode(String mode) {
      // Stores the mode string as given; nothing here checks its value.
      this.preferences.edit().putString("player_rotation_mode", mode).apply();
   }

   public final void setAppTheme(String theme) {
      this.preferences.edit().putString("app_theme", theme).apply();
   }

   public final boolean togglePinned(ShareRecord record) {
      ArrayList records = CollectionUtils.toMutableList(this.getRecords());

      Iterator iterator = records.iterator();
      // Ends as the index of the first record with the same originalUrl, or -1 when none matches.
      int index = 0;

      while (true) {
         if (!iterator.hasNext()) {
            index = -1;
            break;
         }
         // Find update record
         ShareRecord item = (ShareRecord) iterator.next();
         if (KotlinIntrinsics.areEqual(item.getOriginalUrl(), record.getOriginalUrl())) {
            break;
         }
         index++;
      }

      // False is returned both when no record matches and when the toggle leaves the record
      // unpinned.
      if (index == -1) {
         return false;
      } else {
         // The new state is read from the stored record, not the passed one, so a caller holding
         // an older copy still flips the saved flag.
         boolean newPinned = !((ShareRecord) records.get(index)).isPinned();
         ShareRecordUtils.setPinned(records, record.getOriginalUrl(), newPinned);
         this.saveRecords(records);

         HistorySync.runHistoryTransaction(this, null, new ServerListFlagAction(record, newPinned));

         return newPinned;
      }
   }

   public final void recordPlayback(long positionMs, long durationMs, String urlOrTitle, String fallbackUrl, String fallbackTitle, boolean containsZero) {
      // Runs only with a usable position or duration: positionMs -1 with durationMs 0 does
      // nothing, while positionMs 0 is accepted.
      if (positionMs >= 0L || durationMs > 0L) {
         List currentRecords = this.getRecords();
         ArrayList mutableRecords = CollectionUtils.toMutableList(currentRecords);
         ShareRecord updated = ShareRecordUtils.updatePlayback(
                 mutableRecords, urlOrTitle, positionMs, durationMs, fallbackUrl, fallbackTitle);

         // When updatePlayback yields null nothing is saved, but the signed-in path below still
         // runs.
         if (updated != null) {
            String originalUrl = updated.getOriginalUrl();
            long recordDurationMs = updated.getDurationMs();
            if (!StringHelpers.isBlank(originalUrl)) {
               // The optimistic resume fields are set only for a non-blank originalUrl, and the
               // position always comes from this call.
               HistorySync.optimisticResumeUrl = originalUrl;
               HistorySync.optimisticResumePositionMs = positionMs;
               // A zero duration keeps the last known duration in place.
               if (recordDurationMs > 0L) {
                  HistorySync.optimisticResumeDurationMs = recordDurationMs;
               }
               HistorySync.optimisticResumeUpdatedAt = System.currentTimeMillis();
            }
            this.saveRecords(mutableRecords);
         }

         if (HistorySync.getCurrentUserId() != null) {
            // pendingPosition is replaced on every call, so only the latest values are held for
            // the next flush.
            HistorySync.pendingPosition = new PendingPosition(
                    urlOrTitle, positionMs, durationMs, fallbackUrl, fallbackTitle);

            // containsZero skips the throttle and flushes at once.
            if (containsZero) {
               HistorySync.flushPendingSave(this, null);
               return;
            }

            long timeSinceLastSave = SystemClock.elapsedRealtime() - HistorySync.lastSaveElapsedMs;

            // Limits saves to one per 15 seconds: with the last save 5000 ms ago the task waits
            // 10000 ms, and at 14600 ms ago the 400 ms wait is raised to 1000 ms. A zero
            // lastSaveElapsedMs means no save yet, so it flushes now.
            if (HistorySync.lastSaveElapsedMs != 0L && timeSinceLastSave < 15000L) {
               // Only one delayed task is posted; calls before it runs just replace
               // pendingPosition.
               if (HistorySync.pendingSaveTask == null) {
                  long delay = 15000L - timeSinceLastSave;
                  if (delay < 1000L) {
                     delay = 1000L;
                  }

                  HistoryClearTask task = HistorySync.pendingSaveTask = new HistoryClearTask(this, 0);
                  HistorySync.mainHandler.postDelayed(task, delay);
               }
            } else {
               HistorySync.flushPendingSave(this, null);
            }
         }
      }
   }

   public final void updateQuality(String originalUrl,
                                   String newUrl,
                                   String newQuality,
                                   String qualitiesJson) {
      // A blank newUrl makes the whole method do nothing, with no save and no sync.
      if (StringHelpers.isBlank(newUrl)) {
         // No update to do so return
      } else {
         List currentRecords = this.getRecords();
         ArrayList mutableRecords = CollectionUtils.toMutableList(currentRecords);
         ShareRecordUtils.updateQuality(
                 originalUrl, newUrl, newQuality, qualitiesJson, mutableRecords);
         this.saveRecords(mutableRecords);
         HistorySync.runHistoryTransaction(
                 this, null, new ServerListSaver(originalUrl, newUrl, newQuality, qualitiesJson));
      }
   }

   public final void updateThumbnail(String originalUrl, String thumbnailUrl) {
      // Check if String valid string
      if (StringHelpers.isBlank(originalUrl) || StringHelpers.isBlank(thumbnailUrl)) return; // Invalid value then return

      ArrayList records = CollectionUtils.toMutableList(this.getRecords());

      Iterator iterator = records.iterator();
      Object objected = null;

      do {
         if (!iterator.hasNext()) {
            break;
         }
         Object element = iterator.next();
         if (KotlinIntrinsics.areEqual(((ShareRecord) element).getOriginalUrl(), originalUrl)) {
            objected = element;
            break;
         }
      } while (true);

      ShareRecord record = (ShareRecord) objected;
      // An unchanged thumbnail on the first matching record ends here with no save; if no record
      // matches, the update and save still run.
      if (record != null && KotlinIntrinsics.areEqual(record.getThumbnailUrl(), thumbnailUrl)) return;

      Map<String, String> thumbnails = Collections.singletonMap(originalUrl, thumbnailUrl);
      ShareRecordUtils.updateThumbnails(records, thumbnails);

      this.saveRecords(records);

      // Server batching applies only to signed-in users; signed-out users keep just the local
      // change.
      if (HistorySync.getCurrentUserId() == null) {
         return;
      }

      if (!StringHelpers.isBlank(originalUrl) && !StringHelpers.isBlank(thumbnailUrl)) {
         HistorySync.pendingTitles.put(originalUrl, thumbnailUrl);

         // A task tagged 1 is posted 10000 ms later only when none is pending; updates in the
         // meantime only add to pendingTitles.
         if (HistorySync.pendingClearTask == null) {
            HistoryClearTask task = HistorySync.pendingClearTask = new HistoryClearTask(this, 1);
            HistorySync.mainHandler.postDelayed(task, 10000L);
         }
      }
   }
}
