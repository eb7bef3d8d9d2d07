/* Stand-in for com.google.android.gms.cast.MediaSeekOptions (Cast, a device): the seek target. */
package com.google.android.gms.cast;

/**
 * Position only; Cast's also sets resume state.
 */
public class MediaSeekOptions {
    private long position;

    public long getPosition() { return position; }

    public static class Builder {
        private final MediaSeekOptions options = new MediaSeekOptions();

        public Builder setPosition(long position) { options.position = position; return this; }
        public MediaSeekOptions build() { return options; }
    }
}
