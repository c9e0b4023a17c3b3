/*
 * The device's web view as a WebViewWrapper: init makes it (JavaScript on), loadUrl opens a page
 * with the headers given. provide() gives the wrapper that a WebViewFacadeProvider makes.
 */
package webview

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView

internal class DeviceWebView : WebViewWrapper {
    private var webView: WebView? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun init(
        context: Context,
        extensions: List<Any>,
        urlCallback: (String) -> String?,
        interceptCallback: (WebResourceRequest) -> Boolean,
        debuggable: Boolean,
    ) {
        webView = WebView(context).apply { settings.javaScriptEnabled = true }
    }

    override fun isReady() = webView != null

    override val view: View get() = checkNotNull(webView) { "init first" }

    override val url: String? get() = webView?.url

    override fun loadUrl(url: String, headers: Map<String, String>?, urlCallbacks: List<Any>) {
        webView?.loadUrl(url, headers.orEmpty())
    }

    override fun destroy() {
        webView?.destroy()
        webView = null
    }
}

internal suspend fun WebViewFacadeProvider.provide() = getWebView() as WebViewWrapper
