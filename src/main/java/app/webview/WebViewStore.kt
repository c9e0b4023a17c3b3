/*
 * Opens a web page from the "url" argument in SavedStateHandle. When the store is created, it
 * reads the url, gets a WebViewWrapper, and either sets the state to OpenUrl or goes back when the
 * url is missing.
 */
package app.webview

import androidx.lifecycle.SavedStateHandle
import app.navigation5.Router
import app.state2.StoreConfig
import app.state2.collectIntents
import app.state2.emitState
import ui.mvi.RouterViewModel
import webview.WebViewFacadeProvider

internal class WebViewStore(
    storeConfig: StoreConfig,
    private val savedStateHandle: SavedStateHandle,
    router: Router,
    private val webViewFacadeProvider: WebViewFacadeProvider
) : RouterViewModel<WebAction, Nothing>(
    initialState = WebAction.Noop,
    storeConfig = storeConfig,
    router = router
) {

    init {
        observeUrl(savedStateHandle)
    }

    private fun observeUrl(handle: SavedStateHandle) = collectIntents {
        val url = handle.get<String>("url")
        // The facade is requested before the null check, so it is provided even when the screen
        // then goes back.
        val webviewFacade = webViewFacadeProvider.getWebView()

        // Without a url there is nothing to show, so leave the screen
        if (url == null) {
            // The early return keeps the state at Noop, so no OpenUrl is ever built without a url.
            router.goBack()
            return@collectIntents
        }

        emitState { WebAction.OpenUrl(url, webviewFacade) }
    }

    interface Factory

    companion object
}
