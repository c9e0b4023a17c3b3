/*
 * Gives a screen the web view that shows a bank's 3-D Secure page, once one is ready.
 */
package webview

interface WebViewFacadeProvider {
    suspend fun getWebView(): Any?
}
