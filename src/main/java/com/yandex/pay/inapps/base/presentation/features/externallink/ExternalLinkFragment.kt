/*
 * Hosts a web view that opens the URLs emitted by WebViewStore. onCreateView stretches the
 * inflated root to the height available to this fragment. render ignores Noop. The first OpenUrl
 * attaches the WebViewWrapper carried in that state, and that wrapper is kept in a field and
 * reused for every later URL while the view exists. The wrapper is destroyed and cleared in
 * onDestroyView, after the base class has torn down the view.
 */
package com.yandex.pay.inapps.base.presentation.features.externallink

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.urlflow.di.AppComponent as BaseComponent
import com.yandex.pay.inapps.base.R
import com.yandex.pay.inapps.base.databinding.YpayFragmentExternalLinkBinding
import com.yandex.pay.inapps.core.mvi.viewmodel.viewBinding
import app.di.fragment.FragmentComponentFinder
import app.di.fragment.componentLazy
import holder.ComponentHolder
import linkdi.ExternalLinkComponent
import ui.mvi.MviFragment
import app.ui.util.getFragmentAvailableHeight
import viewmodel.SavedStateViewModelFactory
import viewmodel.ViewModelArgs as ViewModelCreator
import app.webview.WebAction
import app.webview.WebViewStore
import webview.WebViewWrapper

internal class ExternalLinkFragment : MviFragment<WebAction, Nothing>() {

    private val binding: YpayFragmentExternalLinkBinding by viewBinding(YpayFragmentExternalLinkBinding::bind)
    override val viewModel: WebViewStore by viewModels {
        val component: ExternalLinkComponent by componentLazy(this) {
            (FragmentComponentFinder.find(ComponentHolder::class.java, this).component as BaseComponent)
                .externalLinkComponentFactory()
                .create()
        }
        val creator: ViewModelCreator = component.viewModelFactory()
        // The view model gets the saved state of the current navigation back stack entry, if any
        SavedStateViewModelFactory(
            this,
            arguments,
            findNavController().currentBackStackEntry?.savedStateHandle
        ) { savedStateHandle ->
            when (creator) {
                is ViewModelCreator.StoreFactory -> creator.create()
                is ViewModelCreator.ScreenDependencies -> creator.create(savedStateHandle)
            }
        }
    }

    private var webView: WebViewWrapper? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout params come from the container, because inflate is called with container and
        // attachToRoot false. Only their height is replaced, so the root keeps its width settings.
        return inflater.inflate(R.layout.ypay_fragment_external_link, container, false).also {
            val params = it.layoutParams as ViewGroup.LayoutParams
            val availableHeight = getFragmentAvailableHeight()
            params.height = availableHeight
            it.layoutParams = params
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super, so the wrapper is destroyed once the base class has finished its own
        // view teardown.
        webView?.destroy()
        webView = null
    }

    override fun render(newState: WebAction) {
        when {
            newState is WebAction.Noop -> Unit
            newState is WebAction.OpenUrl -> {
                // Only the first OpenUrl for each view supplies a wrapper. Later OpenUrl states reuse
                // the stored one, and their webviewFacade is ignored.
                val webView = webView ?: attachWebView(wrapper = newState.webviewFacade)
                this.webView = webView

                // No extra headers or cookies are sent, so the page loads with whatever state the
                // wrapper already holds.
                webView.loadUrl(
                    url = newState.url,
                    headers = emptyMap(),
                    urlCallbacks = emptyList(),
                )
            }
        }
    }

    /**
     * This needs the view binding, so it can only run while the view exists. The wrapper is
     * initialised with the container's context and no cookies, and its view is added to
     * containerWebView. The same wrapper is returned, so the caller can store it.
     */
    private fun attachWebView(wrapper: WebViewWrapper): WebViewWrapper {
        with(wrapper) {
            init(
                context = binding.containerWebView.context,
                extensions = emptyList()
            )

            binding.containerWebView.addView(view)

            return this
        }
    }
}
