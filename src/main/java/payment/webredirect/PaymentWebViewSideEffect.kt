/*
 * What the payment web page screen is told to do once: load the page in the web view (metaInfo is
 * the order's payment URL, whose status is then asked for), open a link in another app, or close.
 */
package payment.webredirect

import app.tordetia.TordeTiaConfig
import webview.WebViewWrapper

sealed interface PaymentWebViewSideEffect {
    class LoadUrl(
        val webView: WebViewWrapper,
        val config: TordeTiaConfig,
        val metaInfo: String,
        val url: String,
        val headers: Map<String, String>,
        val ignoreUrls: List<Any>,
    ) : PaymentWebViewSideEffect

    class OpenExternal(val url: String) : PaymentWebViewSideEffect

    object CloseWebView : PaymentWebViewSideEffect
}
