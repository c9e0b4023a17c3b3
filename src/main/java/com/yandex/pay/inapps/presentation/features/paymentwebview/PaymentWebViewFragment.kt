/*
 * Shows a payment page in a web view and drives it from an MVI view model. Each state either shows
 * the progress indicator or the web view container. Side effects tell the fragment to load a URL,
 * open a link in another app, or close. The web view wrapper is attached on the first LoadUrl
 * effect and torn down in onDestroyView. JavaScript messages and URL override checks are passed
 * back to the view model.
 */
package com.yandex.pay.inapps.presentation.features.paymentwebview

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.urlflow.di.AppComponent
import com.yandex.pay.inapps.R
import com.yandex.pay.inapps.core.mvi.viewmodel.viewBinding
import com.yandex.pay.inapps.databinding.YpayFragmentPaymentWebViewBinding
import com.yandex.pay.inapps.presentation.features.paymentwebview.js.AmJavascriptMessage
import com.yandex.pay.inapps.presentation.features.paymentwebview.js.JavascriptBridge
import component.PaymentWebViewComponent
import holder.ComponentHolder
import app.di.fragment.FragmentComponentFinder
import app.di.fragment.componentLazy
import ui.mvi.MviFragment
import viewmodel.SavedStateViewModelFactory
import viewmodel.ViewModelArgs as ViewModelCreator
import payment.webredirect.PaymentWebViewSideEffect
import payment.webredirect.PaymentWebViewState
import payment.webredirect.WebViewRedirectViewModel
import webview.WebViewWrapper
import app.tordetia.TordeTiaConfig

class PaymentWebViewFragment : MviFragment<PaymentWebViewState, PaymentWebViewSideEffect>(R.layout.ypay_fragment_payment_web_view) {

    private val bindingDelegate = viewBinding(YpayFragmentPaymentWebViewBinding::bind)

    private val binding: YpayFragmentPaymentWebViewBinding by bindingDelegate

    // The view model comes from the payment web view component; saved state is taken from the current back stack entry.
    override val viewModel: WebViewRedirectViewModel by viewModels {
        val component: PaymentWebViewComponent by componentLazy(this) {
            (FragmentComponentFinder.find(ComponentHolder::class.java, this).component as AppComponent)
                .paymentWebViewComponentFactory()
                .create()
        }
        val viewModelFactory: ViewModelCreator = component.viewModelFactory()
        SavedStateViewModelFactory(
            this,
            arguments,
            findNavController().currentBackStackEntry?.savedStateHandle,
        ) { savedStateHandle ->
            when (viewModelFactory) {
                is ViewModelCreator.StoreFactory -> viewModelFactory.create()
                is ViewModelCreator.ScreenDependencies -> viewModelFactory.create(savedStateHandle)
            }
        }
    }
    /**
     * Stays null until the first LoadUrl effect and is reset in releaseWebView, so a recreated
     * view gets a fresh wrapper on its next load.
     */
    private var webViewController: WebViewWrapper? = null

    /**
     * Created once per fragment instance; every message it receives goes straight to the view
     * model.
     */
    private val javascriptBridge = JavascriptBridge(::handleJavascriptMessage)

    /**
     * Loading and Reloading look the same. INVISIBLE rather than GONE keeps the container's layout
     * space while the progress indicator shows.
     */
    override fun render(state: PaymentWebViewState) {
        when (state) {
            is PaymentWebViewState.Loading, is PaymentWebViewState.Reloading -> {
                binding.ypayProgress.visibility = View.VISIBLE
                binding.paymentWebViewRoot.visibility = View.INVISIBLE
            }

            is PaymentWebViewState.Loaded -> {
                binding.ypayProgress.visibility = View.INVISIBLE
                binding.paymentWebViewRoot.visibility = View.VISIBLE
            }
        }
    }

    override fun handleSideEffect(sideEffect: PaymentWebViewSideEffect) {
        when (sideEffect) {
            is PaymentWebViewSideEffect.LoadUrl -> {
                val config = sideEffect.config
                // A controller that is already attached is reused. The wrapper carried by the
                // effect is initialized and attached only when none exists yet, and later effects'
                // wrappers are ignored.
                val webView = webViewController ?: run {
                    sideEffect.webView.also {
                        injectWebView(it, config)
                    }
                }
                webView.loadUrl(sideEffect.url, sideEffect.headers, sideEffect.ignoreUrls)
                // Sent after every load request, including loads on an already attached
                // controller.
                viewModel.requestPaymentMetaInfo(sideEffect.metaInfo)
            }

            is PaymentWebViewSideEffect.OpenExternal -> {
                // Any exception from startActivity, for example when no app handles the URI, is
                // caught and reported with the URL instead of crashing.
                runCatching {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(sideEffect.url)))
                }.onFailure { viewModel.handleOpenFailure(sideEffect.url) }
            }

            is PaymentWebViewSideEffect.CloseWebView -> {
                // The close request is dropped while an attached controller reports ready.
                // Finishing happens only with no controller or one that is not ready.
                if (webViewController?.isReady() == true) return
                viewModel.finish()
            }
        }
    }

    /**
     * The view model is told first. The web view is then detached and destroyed while the view
     * still exists, before super.onDestroyView runs.
     */
    override fun onDestroyView() {
        viewModel.onDestroyed()
        releaseWebView()
        super.onDestroyView()
    }

    private fun handleJavascriptMessage(message: AmJavascriptMessage) {
        viewModel.handleMessage(message)
    }

    private fun injectWebView(controller: WebViewWrapper, config: TordeTiaConfig) {
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        )
        // The user agent callback gets the wrapper's base agent. The override callback defers
        // every URL decision to the view model.
        controller.init(
            context = requireContext(),
            extensions = listOf(javascriptBridge),
            urlCallback = { appendUserAgent(it, config) },
            interceptCallback = ::handleUrlOverride,
        )
        // The web view fills the root container. Assigning the field last means the fragment only
        // keeps a controller that has been initialized and attached.
        binding.paymentWebViewRoot.addView(controller.view, layoutParams)
        webViewController = controller
    }

    private fun releaseWebView() {
        binding.paymentWebViewRoot.removeAllViews()
        webViewController?.destroy()
        webViewController = null
    }

    private fun appendUserAgent(userAgent: String, config: TordeTiaConfig): String {
        // For a base agent "UA" and a config value "X", this returns "UA X/1.0.1".
        return "$userAgent ${config.webViewUserAgent}/1.0.1"
    }

    private fun handleUrlOverride(request: WebResourceRequest): Boolean {
        val url = request.url
        // The view model's Boolean goes back to the wrapper unchanged.
        return viewModel.shouldInterceptUrl(url)
    }
}
