/* Stand-in for com.google.android.gms.cast.MediaInfo (Cast, a device): what a load sends. */
package com.google.android.gms.cast;

/**
 * Holds only content ID, stream type, content type and metadata; Cast's MediaInfo also carries
 * duration, tracks and more.
 */
public class MediaInfo {
    public static final int STREAM_TYPE_BUFFERED = 1;
    private String contentId;
    private int streamType;
    private String contentType;
    private MediaMetadata metadata;

    public String getContentId() { return contentId; }
    public int getStreamType() { return streamType; }
    public String getContentType() { return contentType; }
    public MediaMetadata getMetadata() { return metadata; }

    public static class Builder {
        private final MediaInfo info = new MediaInfo();

        public Builder(String contentId) { info.contentId = contentId; }
        public Builder setStreamType(int streamType) { info.streamType = streamType; return this; }
        public Builder setContentType(String contentType) { info.contentType = contentType; return this; }
        public Builder setMetadata(MediaMetadata metadata) { info.metadata = metadata; return this; }
        public MediaInfo build() { return info; }
    }
}
