/*
 * Runs a payment page inside a web view and turns its outcome into a payment result. On creation
 * it reports an init event, asks for a redirect id, and builds the payment URL from remote config
 * and the session. Once a web view facade is available, it dispatches an action to open that URL.
 * After that the screen feeds it JavaScript messages, URLs to intercept and lifecycle calls. Any
 * URL whose host equals the configured redirect URL's host is parsed into a result, stored, and
 * ends the payment. The three job fields each hold the latest coroutine of one kind, and a
 * redirect or destroy cancels all of them.
 */
package payment.webredirect

import analytics.event.PaymentEvent2
import android.net.Uri
import androidx.lifecycle.viewModelScope
import pay.component.PayComponent as RemoteConfig
import dagger.Lazy as LazyValue
import app.dispatch.JavascriptMessage
import app.metrica.MetricaReporter
import app.navigation5.Router
import app.state2.StoreConfig
import app.state2.collectIntents
import app.state2.dispatchIntent
import app.state2.emitState
import app.store.AuthFeature
import app.util.Logger
import app.tordetia.TordeTiaConfig
import com.yandex.pay.inapps.SessionConfig
import com.yandex.pay.inapps.base.api.bolt.PaymentData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import finish.FinishPaymentHandler
import paymentresult.PaymentResultRepository
import payment.url.PaymentUrlBuilder
import payment.url.RedirectResultParser
import payment.url.buildMobSdkPaymentUrl
import payment.url.buildRedirectUrl
import payment.usecase.CreateRedirectIdUseCase
import payment.usecase.GetPaymentUrlMetaInfoUseCase
import viewmodel.ViewModelArgs
import ui.mvi.RouterViewModel
import snackbar.SnackbarData
import snackbar.Localizer as SnackbarDataEmitter
import webview.WebViewFacadeProvider

public class WebViewRedirectViewModel(
    storeConfig: StoreConfig,
    router: Router,
    private val sessionConfig: SessionConfig,
    private val authFeature: AuthFeature,
    private val paymentUrlFlowData: LazyValue<PaymentData.PaymentUrlFlowData>,
    private val webViewFacadeProvider: WebViewFacadeProvider,
    private val createRedirectIdUseCase: CreateRedirectIdUseCase,
    private val getPaymentUrlMetaInfoUseCase: GetPaymentUrlMetaInfoUseCase,
    private val paymentResultRepository: PaymentResultRepository,
    private val finishPaymentHandler: FinishPaymentHandler,
    private val snackbarDataEmitter: SnackbarDataEmitter,
    private val metrica: MetricaReporter,
    private val remoteConfig: RemoteConfig,
) : RouterViewModel<PaymentWebViewState, PaymentWebViewSideEffect>(
    initialState = PaymentWebViewState.Loading,
    storeConfig,
    router,
) {
    /**
     * Each job field keeps only the most recent launch of its kind, and callers cancel the
     * previous one before replacing it.
     */
    private var metaInfoJob: Job? = null
    private var reloginJob: Job? = null
    private var redirectJob: Job? = null

    /**
     * Read once at construction, so this instance keeps the config it started with.
     */
    private val tordeTiaConfig: TordeTiaConfig = remoteConfig.authorizer ?: TordeTiaConfig.DEFAULT
    /**
     * Built from the same config and session and used only for the host comparison in
     * isRedirectHost.
     */
    private val redirectUrl: PaymentUrlBuilder.BuiltUrl = buildBaseUrl(tordeTiaConfig, sessionConfig)

    init {
        Logger.debug(TAG, "Initializing with config: $tordeTiaConfig")
        // Called from init, after both fields above are set, so the flow starts as soon as the
        // view model exists.
        startRedirectFlow()
    }

    private fun startRedirectFlow() {
        collectIntents {
            metrica.sendEvent(PaymentEvent2.InitWebViewForm)

            val paymentData = paymentUrlFlowData.get()
            // The outcome is only logged, so a failed redirect id does not stop the page from
            // opening.
            createRedirectIdUseCase.run(paymentData.paymentUrl)
                .onSuccess { (redirectId) ->
                    Logger.debug(TAG, "RedirectID completed successfully")
                }.onFailure {
                    Logger.debug(TAG, "RedirectID failed to complete")
                }
            // The state stays Redirecting while awaitFacade suspends and becomes Idle once the
            // payment URL is built.
            emitState { PaymentWebViewState.Reloading }

            val webViewFacade = webViewFacadeProvider.getWebView()
            // The raw payment URL travels in the action next to the fully built URL that is
            // actually loaded.
            val paymentUrl = paymentData.paymentUrl
            val paymentUrlResult = buildPaymentUrl(tordeTiaConfig, sessionConfig, paymentData)
            emitState { PaymentWebViewState.Loaded }
            val payWebView = PaymentWebViewSideEffect.LoadUrl(
                webView = webViewFacade,
                config = tordeTiaConfig,
                metaInfo = paymentUrl,
                url = paymentUrlResult.url,
                headers = emptyMap(),
                ignoreUrls = emptyList()
            )

            dispatchIntent(payWebView)
        }
    }

    /**
     * The when covers every message type, and each one goes to its own handler.
     */
    fun handleMessage(message: JavascriptMessage) {
        when (message) {
            is JavascriptMessage.Close -> handleClose()
            is JavascriptMessage.OpenUrl -> handleOpenUrl(message)
            is JavascriptMessage.Relogin -> handleRelogin()
            is JavascriptMessage.Ready -> handleReady(message)
            is JavascriptMessage.ParseFailure -> logParseFailure(message)
        }
    }

    fun onDestroyed() {
        Logger.debug(TAG, "The view is destroyed")
        // Running jobs are cancelled here so nothing keeps running after the view is gone.
        cancelJobs()
    }

    /**
     * This only shows the default snackbar and leaves the state as it is.
     */
    fun handleOpenFailure(url: String) {
        Logger.debug(TAG, "Failed to open: $url")
        snackbarDataEmitter.emit(SnackbarData.defaultError())
    }

    fun finish() {
        finishPaymentHandler.finish(paymentResultRepository.result)
        // This calls the base navigation directly, because the override below would dispatch Close
        // instead of going back.
        super.goBack()
    }

    private fun cancelJobs() {
        metaInfoJob?.cancel()
        metaInfoJob = null
        reloginJob?.cancel()
        reloginJob = null
        redirectJob?.cancel()
        redirectJob = null
    }

    fun requestPaymentMetaInfo(paymentUrl: String) {
        metrica.sendEvent(PaymentEvent2.PaymentMetaInfoRequested)
        // The earlier request is cancelled, so only the most recently requested URL gets its meta
        // info logged.
        metaInfoJob?.cancel()
        metaInfoJob = viewModelScope.launch {
            getPaymentUrlMetaInfoUseCase
                .run(paymentUrl)
                .onSuccess { (status) ->
                    Logger.debug(TAG, "Got payment meta info with status $status")
                }.onFailure {
                    Logger.debug(TAG, "Failed to get payment meta info")
                }
        }
    }

    fun shouldInterceptUrl(url: Uri): Boolean {
        Logger.debug(TAG, "Intercepting URL :: $url")
        // Returns true when the URL was consumed as a payment redirect, so the web view should not
        // load it.
        return handleRedirectUri(url)
    }

    private fun handleRedirectUri(uri: Uri): Boolean {
        return if (isRedirectHost(uri)) {
            // Jobs are cancelled first, so pending relogin, meta-info or open-URL work cannot run
            // after the result is recorded.
            cancelJobs()
            val result = RedirectResultParser.parse(uri)
            Logger.debug(TAG, "Got redirect result: ${result::class.java.simpleName}")
            paymentResultRepository.setResult(result)
            // The payment is ended here without navigating back.
            finishPaymentHandler.finish(result)
            true
        } else {
            false
        }
    }

    // A URI is a redirect when its host matches the host of the redirect URL.
    private fun isRedirectHost(uri: Uri): Boolean = runCatching {
        // Any exception raised while parsing the URL becomes false through getOrDefault. A URI
        // with no host is never a match, even if the redirect URL has no host either.
        val redirectHost = Uri.parse(redirectUrl.url).host
        val currentHost = uri.host
        currentHost != null && currentHost == redirectHost
    }.getOrDefault(false)

    private fun logParseFailure(message: JavascriptMessage.ParseFailure) {
        // Only the class name of the error is logged and reported, not its message.
        Logger.error(TAG, "Failed to parse message :: ${message.error::class.java.simpleName}")
        metrica.reportDetails("Failed to parse web page message: ${message.error::class.java.simpleName}")
    }

    private fun handleRelogin() {
        collectIntents {
            Logger.debug(TAG, "Handle message :: relogin")
            reloginJob?.cancel()
            // A second relogin message cancels a relogin that is still in progress before starting
            // a new one.
            reloginJob = viewModelScope.launch {
                metrica.sendEvent(PaymentEvent2.ReloginFromWebViewForm)
                authFeature.start()
            }
        }
    }

    private fun handleClose() {
        collectIntents {
            Logger.debug(TAG, "Handle message :: close")
            finish()
        }
    }

    private fun handleReady(message: JavascriptMessage.Ready) {
        collectIntents {
            Logger.debug(TAG, "Handle message :: ready (${message.payload})")
            metrica.sendEvent(PaymentEvent2.WebViewFormReady(message.payload))
        }
    }

    private fun handleOpenUrl(message: JavascriptMessage.OpenUrl) {
        collectIntents {
            Logger.debug(TAG, "Handle message :: open URL (${message.url})")
            // A redirect-host URL is consumed in place. Any other URL is dispatched as OpenUrl,
            // and if the message asks to close, finish runs after the dispatch.
            if (!handleRedirectUri(message.url)) {
                redirectJob?.cancel()
                redirectJob = viewModelScope.launch {
                    metrica.sendEvent(PaymentEvent2.OpenUrlFromWebViewForm)
                    dispatchIntent(PaymentWebViewSideEffect.OpenExternal(message.url.toString()))
                    if (message.shouldClose) {
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Back navigation is turned into a Close action for the screen, while finish uses the base
     * implementation to actually leave.
     */
    override fun goBack() {
        collectIntents {
            dispatchIntent(PaymentWebViewSideEffect.CloseWebView)
        }
    }

    private companion object {
        private const val TAG = "WebViewRedirect"

        private fun buildPaymentUrl(
            config: TordeTiaConfig,
            sessionConfig: SessionConfig,
            paymentUrlFlowData: PaymentData.PaymentUrlFlowData
        ): PaymentUrlBuilder.BuiltUrl = buildMobSdkPaymentUrl(sessionConfig.environment) {
            // The builder gets the raw payment URL, session id, merchant id, redirect URL and form
            // options.
            paymentUrl(paymentUrlFlowData.paymentUrl)
            sessionId(sessionConfig.sessionId)
            merchantId(sessionConfig.merchantId.value)
            redirectUrl(config.redirectUrl)
            formOptions(config.formOptions)
            // The payment data carries no metadata in this flow.
            metadata(null)
        }

        /**
         * Only the environment and the configured redirect URL go into this URL.
         */
        private fun buildBaseUrl(
            config: TordeTiaConfig,
            sessionConfig: SessionConfig,
        ): PaymentUrlBuilder.BuiltUrl = buildRedirectUrl(
            sessionConfig.environment,
            config.redirectUrl
        )
    }

    public interface Factory : ViewModelArgs.StoreFactory
}
