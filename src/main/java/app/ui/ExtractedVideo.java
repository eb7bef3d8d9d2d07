/*
 * Holds one extracted video: title, playable URL, chosen quality, the offered qualities and a
 * thumbnail URL. equals, hashCode and toString all cover the same five fields, so instances with
 * equal fields are interchangeable as map keys or set members.
 */
package app.ui;

import java.util.List;

public final class ExtractedVideo {
    public final String title;
    public final String videoUrl;
    public final String quality;
    public final List<com.privavel.reelcast.VideoQualityOption> availableQualities;
    public final String thumbnailUrl;

    /**
     * The argument order differs from the field order: thumbnailUrl comes before
     * availableQualities.
     */
    public ExtractedVideo(String title, String videoUrl, String quality, String thumbnailUrl, List<com.privavel.reelcast.VideoQualityOption> availableQualities) {
        r7.h_2.p(title, "title");
        r7.h_2.p(videoUrl, "videoUrl");
        r7.h_2.p(quality, "quality");
        r7.h_2.p(availableQualities, "availableQualities");
        r7.h_2.p(thumbnailUrl, "thumbnailUrl");
        this.title             = title;
        this.videoUrl          = videoUrl;
        this.quality           = quality;
        // The list is stored by reference, so later changes by the caller show through in equals,
        // hashCode and toString.
        this.availableQualities = availableQualities;
        this.thumbnailUrl      = thumbnailUrl;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ExtractedVideo)) return false;
        ExtractedVideo o = (ExtractedVideo) other;
        return r7.h_2.b(title, o.title)
                && r7.h_2.b(videoUrl, o.videoUrl)
                && r7.h_2.b(quality, o.quality)
                && r7.h_2.b(availableQualities, o.availableQualities)
                && r7.h_2.b(thumbnailUrl, o.thumbnailUrl);
    }

    @Override
    public final int hashCode() {
        // Field hashes are folded with multiplier 31 in field order. For example, field hashes 1,
        // 2, 3, 4 and 5 give ((((1*31+2)*31+3)*31+4)*31+5) = 986115.
        int result = title.hashCode();
        result = 31 * result + videoUrl.hashCode();
        result = 31 * result + quality.hashCode();
        result = 31 * result + availableQualities.hashCode();
        result = 31 * result + thumbnailUrl.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        // Produces ExtractedVideo(title=…, videoUrl=…, quality=…, availableQualities=…,
        // thumbnailUrl=…), with the list printed through its own toString.
        StringBuilder sb = new StringBuilder("ExtractedVideo(title=");
        sb.append(title);
        sb.append(", videoUrl=");
        sb.append(videoUrl);
        sb.append(", quality=");
        sb.append(quality);
        sb.append(", availableQualities=");
        sb.append(availableQualities);
        sb.append(", thumbnailUrl=");
        sb.append(thumbnailUrl);
        sb.append(')');
        return sb.toString();
    }
}
