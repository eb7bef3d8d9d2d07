/* Stand-in for com.google.android.gms.cast.MediaMetadata (Cast, a device): a type and string values. */
package com.google.android.gms.cast;

import java.util.HashMap;
import java.util.Map;

/**
 * Strings only; Cast's MediaMetadata also holds numbers, dates and images.
 */
public class MediaMetadata {
    public static final int MEDIA_TYPE_MOVIE = 1;
    public static final String KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE";
    private final int mediaType;
    private final Map<String, String> values = new HashMap<>();

    public MediaMetadata(int mediaType) { this.mediaType = mediaType; }

    public void putString(String key, String value) { values.put(key, value); }

    public String getString(String key) { return values.get(key); }

    public int getMediaType() { return mediaType; }
}
