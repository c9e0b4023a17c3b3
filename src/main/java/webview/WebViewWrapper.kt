/*
 * Declares the contract for a web-page view: init sets it up with a context, extensions, a URL
 * callback (default returns null), a request-intercept predicate (default false) and a debug flag;
 * view is what gets shown, loadUrl loads pages, url reports the current one.
 */
package webview

import android.content.Context
import android.view.View
import android.webkit.WebResourceRequest

/**
 * Вью-обертка для отображения веб-страниц.
 */
interface WebViewWrapper {

    /**
     * Инициализация вью с параметрами [context]
     */
    fun init(
        context: Context,
        extensions: List<Any>,
        urlCallback: (String) -> String? = { null },
        interceptCallback: (WebResourceRequest) -> Boolean = { false },
        debuggable: Boolean = false
    )

    fun isReady(): Boolean

    /**
     * Вью для отображения
     */
    val view: View

    /**
     * Текущий загруженный URL
     */
    val url: String?

    fun loadUrl(url: String, headers: Map<String, String>?, urlCallbacks: List<Any>)

    /**
     * Очистка вью
     */
    fun destroy()
}
