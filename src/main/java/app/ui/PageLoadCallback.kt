package app.ui

/** Receives the video that a page load found. */
fun interface PageLoadCallback {
    fun onResult(video: ExtractedVideo)
}
