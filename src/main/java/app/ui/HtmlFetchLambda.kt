/*
 * Wraps pageUrl so fetchHtml can be called later through invoke().
 */
package app.ui

class HtmlFetchLambda(private val pageUrl: String) {
    suspend operator fun invoke(): String = FacebookVideoExtractor.fetchHtml(pageUrl)
}
