/*
 * Turns one stored JSON object into a ShareRecord and gives every absent key a default, so partial
 * entries still load.
 */
package app.ui;

import com.privavel.reelcast.ShareRecord;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Parses a [ShareRecord] from its JSON form, using defaults for missing keys.
 */
public final class ShareRecordParser
{
     public static ShareRecord parseShareRecord(JSONObject json)
     {
        // A record without an id gets a new random UUID on each parse, so the same JSON parsed
        // twice yields two different ids.
        String id = json.optString("id", UUID.randomUUID().toString());
        String title = json.optString("title", "Facebook Video");
        String originalUrl = json.optString("originalUrl", "");
        String extractedUrl = json.optString("extractedUrl", "");
        String quality = json.optString("quality", "HD");
        // A missing timestamp becomes the current time; position and duration default to 0, and
        // isPinned defaults to false.
        long timestamp = json.optLong("timestamp", System.currentTimeMillis());
        long lastPositionMs = json.optLong("lastPositionMs", 0L);
        long durationMs = json.optLong("durationMs", 0L);
        boolean pinned = json.optBoolean("isPinned", false);
        String qualities = json.optString("availableQualitiesJson", "");
        String thumbnailUrl = json.optString("thumbnailUrl", "");
        String notes = json.optString("notes", "");
        String categoryId = json.optString("categoryId", "");
        return new ShareRecord(id, title, originalUrl, extractedUrl, quality, timestamp, lastPositionMs, durationMs, pinned, qualities, thumbnailUrl, notes, categoryId);
    }
}
