/*
 * Screen states: nothing yet, or a url to open in a web view.
 */
package app.webview

import webview.WebViewWrapper

sealed interface WebAction {

    object Noop : WebAction

    data class OpenUrl(
        val url: String,
        val webviewFacade: WebViewWrapper
    ) : WebAction
}
