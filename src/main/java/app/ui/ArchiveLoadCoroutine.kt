/*
 * Suspending wrapper that resolves the URL held in urlRef to a direct URL.
 */
package app.ui

import kotlin.jvm.internal.Ref

internal suspend fun ArchiveLoadCoroutine(urlRef: Ref.ObjectRef<String>): Any? {
    return VideoUrlExtractor.resolveDirectUrl(urlRef.element)
}
