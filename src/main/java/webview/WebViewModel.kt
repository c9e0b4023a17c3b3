/*
 * The web part of a screen that shows a page in a web view (a bank's 3-D Secure page): the page to
 * open and the user's leaving it.
 */
package webview

import app.webview.Cookie
import kotlinx.coroutines.flow.Flow

interface WebViewModel {
    /** The page, once known; a new value opens a new page. */
    val webPage: Flow<WebPage>

    fun onCloseClick()

    /**
     * A page at [url], opened with the cookies set and, when [postParams] has any, posted as a form;
     * [jsInterfaces] are given to its scripts (each a MessageListener under its interfaceName).
     */
    data class WebPage(
        val url: String,
        val postParams: Map<String, String>,
        val cookies: List<Cookie>,
        val jsInterfaces: List<Any>,
    )
}
