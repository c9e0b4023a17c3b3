/*
 * A screen that shows its view model's web page, such as the bank's 3-D Secure page of a card
 * binding: initViews finds the page's frame (ypay_web_page) in the screen's view, and bindFragment
 * puts the web view that the view model provides into it once the view model has one. With
 * closeOnBack, back goes to the view model, which closes the screen.
 */
package app.base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import resources.R
import ui.mvi.RouterViewModel
import webview.WebViewFacadeProvider

abstract class BaseMviFragment<VM> : Fragment() where VM : RouterViewModel<*, *>, VM : WebViewFacadeProvider {

    protected abstract val viewModel: VM

    protected open val closeOnBack: Boolean = false

    private var page: ViewGroup? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (closeOnBack) {
            requireActivity().onBackPressedDispatcher.addCallback(this) { viewModel.goBack() }
        }
    }

    protected fun initViews(view: View) {
        page = view.findViewById(R.id.ypay_web_page)
    }

    protected fun bindFragment() {
        viewLifecycleOwner.lifecycleScope.launch {
            val webView = viewModel.getWebView().view
            page?.addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }
}
