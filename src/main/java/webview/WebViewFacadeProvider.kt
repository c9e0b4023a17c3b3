/*
 * Gives a screen the web view (a WebViewWrapper) that shows its page, once one is ready.
 */
package webview

interface WebViewFacadeProvider {
    suspend fun getWebView(): WebViewWrapper
}
