/*
 * The device's web view as a WebViewWrapper: init makes it (JavaScript on), gives its page the script
 * bridges among the extensions (each MessageListener under its interfaceName), sets the user agent
 * that urlCallback makes of the device's one, and lets interceptCallback take the links that the
 * page opens; loadUrl opens a page with the headers given.
 */
package webview

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.webbridge.MessageListener

internal class DeviceWebView : WebViewWrapper {
    private var webView: WebView? = null

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun init(
        context: Context,
        extensions: List<Any>,
        urlCallback: (String) -> String?,
        interceptCallback: (WebResourceRequest) -> Boolean,
        debuggable: Boolean,
    ) {
        webView = WebView(context).apply {
            settings.javaScriptEnabled = true
            urlCallback(settings.userAgentString.orEmpty())?.let { settings.userAgentString = it }
            extensions.filterIsInstance<MessageListener>().forEach { addJavascriptInterface(it, it.interfaceName) }
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) = interceptCallback(request)
            }
        }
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
