/*
 * Shows the successful-payment screen. Its view model comes from a factory built from a component
 * tied to the payment graph back stack entry. The view model supplies a state holding the title
 * amount and an optional avatar, and render writes these into the bound views. Every resume asks
 * the view model to run the completion flow; when the view model emits the Success side effect,
 * the logo and title are animated in and the effect is then passed on to the base class.
 */
package com.yandex.pay.inapps.presentation.features.paymentflow.result.success

import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.animation.AnimationProperty
import app.animation.animateProperty
import app.urlflow.di.AppComponent
import com.yandex.pay.inapps.R
import com.yandex.pay.inapps.base.databinding.YpayFragmentPaymentResultBinding
import com.yandex.pay.inapps.core.mvi.viewmodel.viewBinding
import holder.ComponentHolder
import app.di.fragment.FragmentComponentFinder
import app.di.fragment.componentLazy
import viewmodel.SavedStateViewModelFactory
import viewmodel.ViewModelArgs
import ui.mvi.MviFragment
import paymentresult.PaymentResultSideEffect
import payment.result.mapping.PaymentResultSuccessState
import payment.result.mapping.PaymentResultViewModel
import resources.LayoutIds
import payment.urlflow.FlowComponent

internal open class PaymentResultSuccessFragment : MviFragment<
    PaymentResultSuccessState,
    PaymentResultSideEffect,
    >(LayoutIds.paymentResultSuccess) {

    private val binding by viewBinding(YpayFragmentPaymentResultBinding::bind)

    // The view model factory comes from the component scoped to the payment graph back stack entry.
    override val viewModel: PaymentResultViewModel by viewModels(
        factoryProducer = {
            val component by componentLazy(findNavController().getBackStackEntry(R.id.payment_graph)) {
                (FragmentComponentFinder.find(ComponentHolder::class.java, this).component as AppComponent)
                    .flowComponentFactory()
                    .create()
            }
            val creator: ViewModelArgs = (component as FlowComponent).paymentResultViewModelFactory()
            SavedStateViewModelFactory(
                this,
                arguments,
                findNavController().currentBackStackEntry?.savedStateHandle,
            ) { savedStateHandle ->
                when (creator) {
                    is ViewModelArgs.StoreFactory -> creator.create()
                    is ViewModelArgs.ScreenDependencies -> creator.create(savedStateHandle)
                }
            }
        }
    )

    /**
     * The title is always overwritten. A null avatarState hides the avatar with GONE, so it takes
     * no layout space, and applyState is skipped, so whatever avatar was set earlier stays on the
     * hidden view.
     */
    override fun render(state: PaymentResultSuccessState) {
        binding.ypayInappsSuccessTextTitle.text = state.textTitleAmount

        binding.ypayHeaderAvatar.apply {
            visibility = if (state.avatarState != null) View.VISIBLE else View.GONE
            state.avatarState?.let { applyState(it) }
        }
    }

    /**
     * This runs on every resume, including a return from the background, so one fragment instance
     * can start the completion flow more than once.
     */
    override fun onResume() {
        super.onResume()
        viewModel.runPaymentCompletionFlow()
    }

    /**
     * Only Success starts the entrance animation; any other side effect goes straight to the base
     * handler.
     */
    override fun handleSideEffect(sideEffect: PaymentResultSideEffect) {
        if (sideEffect == PaymentResultSideEffect.Success) {
            // The logo starts fully transparent and at zero scale on both axes, so it grows out of
            // nothing while fading in.
            val alphaPhase =
                AnimationProperty.AlphaProperty(
                    startValue = 0.0F,
                    endValue = 1.0F
                )

            val scaleXPhase =
                AnimationProperty.ScaleXProperty(
                    startValue = 0.0F,
                    endValue = 1.0F
                )

            val scaleYPhase =
                AnimationProperty.ScaleYProperty(
                    startValue = 0.0F,
                    endValue = 1.0F
                )

            val titleAlphaPhase =
                AnimationProperty.AlphaProperty(
                    startValue = 0.0F,
                    endValue = 1.0F
                )

            // The title starts 300 pixels below its laid-out position and slides up to it while
            // its own alpha goes from 0 to 1.
            val translationYPhase =
                AnimationProperty.TranslationYProperty(
                    startValue = 300f,
                    endValue = 0f
                )

            // The five animations are issued back to back on two views, two on the title and three
            // on the logo.
            binding.ypayInappSuccessLogo.animateProperty(
                property = alphaPhase,
            )
            // Both logo scale axes get the same OvershootInterpolator, so the width and height
            // grow in step; the overshoot passes full size before settling back to 1.
            binding.ypayInappSuccessLogo.animateProperty(
                property = scaleXPhase,
                interpolator = OvershootInterpolator()
            )
            binding.ypayInappSuccessLogo.animateProperty(
                property = scaleYPhase,
                interpolator = OvershootInterpolator()
            )
            binding.ypayInappsSuccessTextTitle.animateProperty(
                property = titleAlphaPhase,
            )
            // Only the title slide sets an explicit 400 duration; the other calls leave duration
            // to animateProperty.
            binding.ypayInappsSuccessTextTitle.animateProperty(
                property = translationYPhase,
                duration = 400,
            )
        }

        // The base handler also receives Success, after the animations have been started.
        super.handleSideEffect(sideEffect)
    }

    private companion object
}
