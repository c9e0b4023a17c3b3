/*
 * Provides an abstract splash screen on the splash layout, with each subclass supplying the view
 * model. The loading flag follows the fragment's foreground state: resume sets it, pause clears
 * it. The action button asks the view model to continue loading.
 */
package app.splash

import android.os.Bundle
import android.view.View
import com.yandex.pay.inapps.base.databinding.YpayFragmentSplashBinding
import com.yandex.pay.inapps.core.mvi.viewmodel.viewBinding
import resources.LayoutIds
import ui.mvi.MviFragment

@Suppress("SpellCheckingInspection")
abstract class BaseSplashFragment<DATA : Any> :
    MviFragment<SplashState, Any>(layoutId = LayoutIds.SPLASH_FRAGMENT) {

    private val binding by viewBinding(YpayFragmentSplashBinding::bind)

    abstract override val viewModel: SplashViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }

    /**
     * Because this runs on every resume, coming back to the screen sets the flag to true again
     * after a pause cleared it.
     */
    override fun onResume() {
        super.onResume()
        viewModel.showLoading()
    }

    override fun onPause() {
        super.onPause()
        viewModel.hideLoading()
    }

    private fun bindClickListeners() {
        // The binding is available only once the view exists, so this runs from onViewCreated.
        binding.actionButton.setOnClickListener { onButtonClick(it) }
    }

    private fun onButtonClick(view: View) {
        viewModel.continueLoading()
    }
}
