/* Stand-in for com.google.android.gms.cast.MediaLoadOptions (Cast, a device): autoplay, start position, rate. */
package com.google.android.gms.cast;

public class MediaLoadOptions {
    private boolean autoplay = true;
    private long playPosition;
    private double playbackRate = 1.0;

    public boolean getAutoplay() { return autoplay; }
    public long getPlayPosition() { return playPosition; }
    public double getPlaybackRate() { return playbackRate; }

    public static class Builder {
        private final MediaLoadOptions options = new MediaLoadOptions();

        public Builder setAutoplay(boolean autoplay) { options.autoplay = autoplay; return this; }
        public Builder setPlayPosition(long position) { options.playPosition = position; return this; }
        /**
         * Any rate is stored here, while the Cast library throws IllegalArgumentException for a
         * rate outside 0.5 to 2.0.
         */
        public Builder setPlaybackRate(double rate) { options.playbackRate = rate; return this; }
        public MediaLoadOptions build() { return options; }
    }
}
