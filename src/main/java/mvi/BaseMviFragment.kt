/*
 * Base of a screen that shows a web page (a bank's 3-D Secure page): the web view opens each page
 * that the web view model gives, with its cookies and script bridges; the close button and back
 * leave it through the web view model. The screen's view model's side effects go to
 * handleSideEffect.
 */
package mvi

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.state2.StoreHost
import app.state2.collectWithLifecycle
import app.webbridge.MessageListener
import com.yandex.pay.inapps.R
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import java.net.URLEncoder
import webview.WebViewModel

abstract class BaseMviFragment<VM : StoreHost<*, E>, E : Any> : Fragment(R.layout.ypay_fragment_web_page) {

    protected abstract fun createViewModel(): VM

    protected abstract fun createWebViewModel(): WebViewModel

    protected open fun handleSideEffect(sideEffect: E) {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        requireActivity().onBackPressedDispatcher.addCallback(this) { createWebViewModel().onCloseClick() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView = view.findViewById<WebView>(R.id.ypay_web_view)!!
        val webViewModel = createWebViewModel()
        view.findViewById<View>(R.id.ypay_web_close_button)!!.setOnClickListener { webViewModel.onCloseClick() }
        webView.webViewClient = WebViewClient()
        viewLifecycleOwner.lifecycleScope.launch {
            webViewModel.webPage.distinctUntilChanged().collect { open(webView, it) }
        }
        createViewModel().collectWithLifecycle(viewLifecycleOwner, onSideEffect = ::handleSideEffect)
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun open(webView: WebView, page: WebViewModel.WebPage) {
        webView.settings.javaScriptEnabled = true
        page.cookies.forEach { CookieManager.getInstance().setCookie(it.url, it.header) }
        page.jsInterfaces.filterIsInstance<MessageListener>().forEach { webView.addJavascriptInterface(it, it.interfaceName) }
        if (page.postParams.isEmpty()) {
            webView.loadUrl(page.url)
        } else {
            val form = page.postParams.entries.joinToString("&") { (name, value) ->
                URLEncoder.encode(name, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8")
            }
            webView.postUrl(page.url, form.toByteArray())
        }
    }
}
