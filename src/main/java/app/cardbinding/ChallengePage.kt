/*
 * The bank's 3-D Secure page of one card binding: once the binding asks for 3-D Secure, a web view
 * that opens the page at the address the vault gave.
 */
package app.cardbinding

import android.content.Context
import app.payment4.CardBindingState
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import webview.DeviceWebView
import webview.WebViewFacadeProvider

internal class ChallengePage(
    private val context: Context,
    private val cardBindingInteractor: CardBindingInteractor,
) : WebViewFacadeProvider {

    override suspend fun getWebView(): DeviceWebView {
        val challenge = cardBindingInteractor.bindingStates.filterIsInstance<CardBindingState.Challenge>().first()
        return DeviceWebView().apply {
            init(context, emptyList())
            loadUrl(challenge.url, null, emptyList())
        }
    }
}
