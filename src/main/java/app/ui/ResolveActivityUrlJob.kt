package app.ui

import com.privavel.reelcast.VideoPlayerActivity

// ═══════════════════════════════════════════════════════════════════════
// Resolve the activity's video URL. Facebook CDN URLs (other than
// video.xx.fbcdn.net) go through resolveRedirect(); others are
// returned unchanged.
// ═══════════════════════════════════════════════════════════════════════

class ResolveActivityUrlJob(
        private val activity: VideoPlayerActivity
) {
        /**
         * No dispatcher switch is made here, so resolveRedirect runs in the caller's context. This
         * differs from CastVideoJob, which moves it to IO.
         */
        suspend fun resolve(): String {
                val url = activity.videoUrl
                return if (url.contains("fbcdn.net")
                                && !url.contains("video.xx.fbcdn.net")
                ) {
                        FacebookVideoExtractor.resolveRedirect(url)
                } else {
                        url
                }
        }
}
