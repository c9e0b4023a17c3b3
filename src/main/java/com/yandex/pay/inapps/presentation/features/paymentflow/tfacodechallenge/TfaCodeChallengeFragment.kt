/*
 * Shows the screen where the user enters the two-factor code during payment, drawing each
 * TfaCodeChallengeState from TfaCodeChallengeViewModel into the code input, the retry row, the
 * description text and the main button. Both view models are built from one FlowComponent cached
 * on the payment_graph back stack entry. Typing, retry, close and the end of the error shake all
 * call back into the view model. The view model answers with new states, which are drawn only
 * where they differ from lastState. It also sends side effects that clear the input or tell the
 * flow-wide PaymentFlowViewModel that the challenge is done.
 */
package com.yandex.pay.inapps.presentation.features.paymentflow.tfacodechallenge

import tfastate.CodeInputState
import tfastate.MainButtonState
import tfastate.RetryState
import tfastate.TfaCodeChallengeSideEffect
import tfastate.TfaCodeChallengeState
import tfaviewmodel.TfaCodeChallengeViewModel
import uikit.ColorRes
import app.di.fragment.FragmentComponentFinder
import app.di.fragment.componentLazy
import holder.ComponentHolder
import viewmodel.SavedStateViewModelFactory
import viewmodel.ViewModelArgs
import ui.mvi.MviFragment
import databinding.TfaCodeChallengeBinding
import app.urlflow.di.AppComponent
import app.ui.util.setVisibleOrGone
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerFrameLayout
import com.yandex.pay.inapps.R
import com.yandex.pay.inapps.core.mvi.viewmodel.viewBinding
import keyboard.SoftKeyboard
import payment.urlflow.FlowComponent
import app.payment.viewmodel.PaymentFlowViewModel
import strings.CoreStrings
import strings.PluralRes
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

/**
 * The generic arguments tie the base class's render and handleSideEffect callbacks to this
 * screen's state and side-effect types.
 */
internal class TfaCodeChallengeFragment : MviFragment<TfaCodeChallengeState, TfaCodeChallengeSideEffect>(
    R.layout.ypay_fragment_tfa_code_challenge,
) {

    /**
     * Built with TfaCodeChallengeBinding::bind, which needs the fragment's view, so every setup
     * and render method here must run only once the layout is inflated.
     */
    private val binding: TfaCodeChallengeBinding by viewBinding(TfaCodeChallengeBinding::bind)

    /**
     * The factory gets FlowComponent through componentLazy, keyed on the payment_graph entry, with
     * a lambda that builds one from the AppComponent found by FragmentComponentFinder. That cast
     * throws ClassCastException if the holder holds any other component. The ViewModelArgs are
     * then wrapped in SavedStateViewModelFactory: Simple args call create(), and WithSavedState
     * args receive the handle. The owner here is this fragment, so this model lives only as long
     * as the screen.
     */
    override val viewModel: TfaCodeChallengeViewModel by viewModels(
        factoryProducer = {
            val component: FlowComponent by componentLazy(findNavController().getBackStackEntry(R.id.payment_graph)) {
                (FragmentComponentFinder.find(ComponentHolder::class.java, this).component as AppComponent)
                    .flowComponentFactory()
                    .create()
            }
            val args: ViewModelArgs = component.tfaCodeChallengeViewModelFactory()
            SavedStateViewModelFactory(
                this,
                arguments,
                findNavController().currentBackStackEntry?.savedStateHandle,
            ) { savedStateHandle ->
                when (args) {
                    is ViewModelArgs.StoreFactory -> args.create()
                    is ViewModelArgs.ScreenDependencies -> args.create(savedStateHandle)
                }
            }
        },
    )

    /**
     * Null until the first render of each created view, which makes the first state paint every
     * section; after that, only changed sections are redrawn.
     */
    private var lastState: TfaCodeChallengeState? = null

    // Scoped to the payment graph back stack entry so it is shared across the flow
    private val sharedViewModel: PaymentFlowViewModel by viewModels(
        ownerProducer = { findNavController().getBackStackEntry(R.id.payment_graph) },
        factoryProducer = {
            val component: FlowComponent by componentLazy(findNavController().getBackStackEntry(R.id.payment_graph)) {
                (FragmentComponentFinder.find(ComponentHolder::class.java, this).component as AppComponent)
                    .flowComponentFactory()
                    .create()
            }
            val args: ViewModelArgs = component.paymentFlowViewModelArgs()
            SavedStateViewModelFactory(
                findNavController().getBackStackEntry(R.id.payment_graph),
                arguments,
                findNavController().currentBackStackEntry?.savedStateHandle,
            ) { savedStateHandle ->
                when (args) {
                    is ViewModelArgs.StoreFactory -> args.create()
                    is ViewModelArgs.ScreenDependencies -> args.create(savedStateHandle)
                }
            }
        },
    )

    /**
     * Listeners and shimmer settings are installed once for each created view, before the user can
     * interact.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        lastState = null
        setupViews()
    }

    /**
     * Each section is compared with != against the previous state. For example, if only retryState
     * moves from a 30-second to a 29-second countdown, only renderRetryState runs. The keyboard is
     * not shown again and the input shimmer is not reset.
     */
    override fun render(state: TfaCodeChallengeState) {
        super.render(state)

        // Copied into a local val so the null check smart-casts it; a mutable property cannot be
        // smart-cast.
        val lastState = lastState
        if (lastState == null) {
            with(state) {
                renderCodeInput(codeInputState)
                renderRetryState(retryState)
                renderPhone(phone)
                renderMainButton(mainButtonState)
            }
        } else {
            with(state) {
                if (codeInputState != lastState.codeInputState) {
                    renderCodeInput(codeInputState)
                }
                if (retryState != lastState.retryState) {
                    renderRetryState(retryState)
                }
                if (phone != lastState.phone) {
                    renderPhone(phone)
                }
                if (mainButtonState != lastState.mainButtonState) {
                    renderMainButton(mainButtonState)
                }
            }
        }

        // Stored after drawing, so the next call diffs against what is actually on screen.
        this.lastState = state
    }

    override fun handleSideEffect(sideEffect: TfaCodeChallengeSideEffect) {
        super.handleSideEffect(sideEffect)

        // ClearCode empties the field, and that edit reaches onCodeChanged through the TextWatcher
        // as an empty string. Completed hands control back to the flow-wide model.
        when (sideEffect) {
            is TfaCodeChallengeSideEffect.ClearCode -> {
                clearInput()
            }
            is TfaCodeChallengeSideEffect.Completed -> sharedViewModel.onTfaChallengeCompleted()
        }
    }

    /**
     * Back, retry, code input and main button are wired in turn; none of these calls depends on
     * another.
     */
    private fun setupViews() {
        setupBackButton()
        setupRetryView()
        setupCodeInput()
        setupMainButton()
    }

    /**
     * Any CodeInputState value not listed leaves the input exactly as it was.
     */
    private fun renderCodeInput(state: CodeInputState) {
        with(binding) {
            when (state) {
                CodeInputState.NORMAL -> {
                    startShimmerLayout(ypayShimmerCodeInput)
                    // Focus and cursor are restored here because LOADING, ERROR and SUCCESS switch
                    // them off.
                    ypayCodeChallengeInput.isFocusable = true
                    ypayCodeChallengeInput.isFocusableInTouchMode = true
                    ypayCodeChallengeInput.isCursorVisible = true
                    ypayCodeChallengeInput.requestFocus()
                    SoftKeyboard.showKeyboard(ypayCodeChallengeInput)
                    // The colour is reset to primary because ERROR and SUCCESS repaint the text
                    // red or green.
                    ypayCodeChallengeInput.setTextColor(resolveColor(ColorRes.textPrimary))
                }

                // LOADING is the only code state that shows the input shimmer. Every other state
                // passes it through startShimmerLayout, which hides it.
                CodeInputState.LOADING -> {
                    SoftKeyboard.hideKeyboard(ypayCodeChallengeInput)
                    ypayCodeChallengeInput.clearFocus()
                    ypayCodeChallengeInput.isCursorVisible = false
                    ypayCodeChallengeInput.isFocusable = false
                    ypayShimmerCodeInput.startShimmer()
                    ypayShimmerCodeInput.setVisibleOrGone(true)
                }

                CodeInputState.ERROR -> {
                    startShimmerLayout(ypayShimmerCodeInput)
                    SoftKeyboard.hideKeyboard(ypayCodeChallengeInput)
                    ypayCodeChallengeInput.clearFocus()
                    ypayCodeChallengeInput.isCursorVisible = false
                    ypayCodeChallengeInput.isFocusable = false
                    ypayCodeChallengeInput.setTextColor(resolveColor(ColorRes.textError))
                    // The shake animation carries a listener that calls onErrorAnimationEnd, so
                    // the view model learns when the shake has finished.
                    ypayCodeChallengeInput.startAnimation(createShakeAnimation().apply {
                        setAnimationListener(createAnimationListener())
                    })
                }

                CodeInputState.SUCCESS -> {
                    startShimmerLayout(ypayShimmerCodeInput)
                    SoftKeyboard.hideKeyboard(ypayCodeChallengeInput)
                    ypayCodeChallengeInput.clearFocus()
                    ypayCodeChallengeInput.isCursorVisible = false
                    ypayCodeChallengeInput.isFocusable = false
                    ypayCodeChallengeInput.setTextColor(resolveColor(ColorRes.textSuccess))
                }

                else -> Unit
            }
        }
    }

    /**
     * Values other than HIDDEN and RETURN leave the button's visibility unchanged.
     */
    private fun renderMainButton(state: MainButtonState) {
        with(binding) {
            when (state) {
                MainButtonState.HIDDEN -> {
                    ypayMainButton.visibility = View.GONE
                }

                MainButtonState.RETURN -> {
                    ypayMainButton.visibility = View.VISIBLE
                }

                else -> Unit
            }
        }
    }

    /**
     * Every branch except Loading first hides the retry shimmer and then sets the text, colour and
     * clickability for that state. Loading keeps the previous text under the shimmer.
     */
    private fun renderRetryState(state: RetryState) {
        with(binding) {
            when (state) {
                is RetryState.Hidden -> {
                    startShimmerLayout(ypayShimmerRetryView)

                    ypayRetryTextView.setVisibleOrGone(false)
                    ypayRetryIcon.setVisibleOrGone(false)
                }

                is RetryState.Countdown -> {
                    startShimmerLayout(ypayShimmerRetryView)

                    // seconds both selects the plural form and fills the format argument, so 1 and
                    // 5 can yield different wordings.
                    ypayRetryTextView.text = resources.getQuantityString(
                        PluralRes.tfaResendCountdown,
                        state.seconds,
                        state.seconds,
                    )

                    ypayRetryTextView.setTextColor(resolveColor(ColorRes.textSecondary))

                    // Of all retry states, only Available makes the button clickable, so taps
                    // reach onRetryClick only when a resend is allowed.
                    ypayRetryButton.isClickable = false

                    ypayRetryTextView.setVisibleOrGone(true)
                    ypayRetryIcon.setVisibleOrGone(false)
                }

                is RetryState.Available -> {
                    startShimmerLayout(ypayShimmerRetryView)

                    ypayRetryTextView.text = getString(CoreStrings.tfaResendCode)
                    ypayRetryTextView.setTextColor(resolveColor(ColorRes.textPrimary))

                    ypayRetryButton.isClickable = true

                    ypayRetryTextView.setVisibleOrGone(true)
                    ypayRetryIcon.setVisibleOrGone(true)
                }

                is RetryState.Error -> {
                    startShimmerLayout(ypayShimmerRetryView)

                    ypayRetryTextView.text = getString(CoreStrings.tfaResendError)
                    ypayRetryTextView.setTextColor(resolveColor(ColorRes.textError))

                    ypayRetryButton.isClickable = false

                    ypayRetryTextView.setVisibleOrGone(true)
                    ypayRetryIcon.setVisibleOrGone(false)
                }

                is RetryState.Notice -> {
                    startShimmerLayout(ypayShimmerRetryView)

                    ypayRetryTextView.text = getString(CoreStrings.tfaResendNotice)
                    ypayRetryTextView.setTextColor(resolveColor(ColorRes.textPrimary))

                    ypayRetryButton.isClickable = false

                    ypayRetryTextView.setVisibleOrGone(true)
                    ypayRetryIcon.setVisibleOrGone(false)
                }

                is RetryState.Loading -> {
                    ypayRetryButton.isClickable = false
                    ypayShimmerRetryView.startShimmer()
                    ypayShimmerRetryView.setVisibleOrGone(true)
                }
            }
        }
    }

    /**
     * A null or blank phone falls back to the generic "code sent" text instead of formatting an
     * empty number.
     */
    private fun renderPhone(phone: String?) {
        binding.ypayDescriptionTextView.text = if (phone.isNullOrBlank()) {
            getString(CoreStrings.tfaCodeSent)
        } else {
            getString(CoreStrings.tfaCodeSentToPhone, phone)
        }
    }

    /**
     * context is null when the fragment is detached, so the theme passed to getColor is then null.
     */
    private fun resolveColor(colorRes: Int): Int =
        resources.getColor(colorRes, this.context?.theme)

    private fun setupBackButton() {
        binding.ypayBackButton.setOnClickListener {
            viewModel.onCloseClick()
        }
    }

    /**
     * The watcher reports the full text after every edit, programmatic clears included, so the
     * view model always sees the current code.
     */
    private fun setupCodeInput() {
        with(binding) {
            ypayShimmerCodeInput.setShimmer(createShimmerBuilder())

            ypayCodeChallengeInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                override fun afterTextChanged(s: Editable?) {
                    // A null Editable is ignored and is not reported as a code.
                    s?.let { viewModel.onCodeChanged(it.toString()) }
                }
            })
        }
    }

    /**
     * Colours are resolved from the current theme each time this is called. Each of the two
     * shimmer layouts gets its own Shimmer instance.
     */
    private fun createShimmerBuilder(): Shimmer =
        Shimmer.ColorHighlightBuilder()
            .setTilt(0f)
            .setDuration(1_000)
            .setBaseColor(resolveColor(ColorRes.shimmerBase))
            .setIntensity(0f)
            .setHighlightAlpha(1f)
            .setHighlightColor(resolveColor(ColorRes.shimmerHighlight))
            .build()

    /**
     * Hides the shimmer layout and then stops its shimmer. Used by every state except the two
     * loading states.
     */
    private fun startShimmerLayout(shimmerLayout: ShimmerFrameLayout) {
        shimmerLayout.setVisibleOrGone(false)
        shimmerLayout.stopShimmer()
    }

    /**
     * The TextWatcher still fires on this clear, so the view model receives "".
     */
    private fun clearInput() {
        binding.ypayCodeChallengeInput.text.clear()
    }

    /**
     * A horizontal offset from 0 to 10 pixels, driven by CycleInterpolator(3f), swings the field
     * back and forth three times within 300 ms.
     */
    private fun createShakeAnimation() = TranslateAnimation(0f, 10f, 0f, 0f).apply {
        duration = 300
        interpolator = CycleInterpolator(3f)
    }

    private fun createAnimationListener() = object : Animation.AnimationListener {
        override fun onAnimationStart(p0: Animation?) = Unit
        override fun onAnimationRepeat(p0: Animation?) = Unit
        // Fires once the shake ends, letting the view model leave the error state after the user
        // has seen it.
        override fun onAnimationEnd(p0: Animation?) {
            viewModel.onErrorAnimationEnd()
        }
    }

    /**
     * The click listener is always attached; whether taps arrive depends on the isClickable values
     * set in renderRetryState.
     */
    private fun setupRetryView() {
        with(binding) {
            ypayRetryButton.setOnClickListener {
                viewModel.onRetryClick()
            }

            ypayShimmerRetryView.setShimmer(createShimmerBuilder())
        }
    }

    /**
     * The main button calls onCloseClick, the same action as the back button; it is visible only
     * in the RETURN state.
     */
    private fun setupMainButton() {
        binding.ypayMainButton.setOnClickListener {
            viewModel.onCloseClick()
        }
    }

    companion object
}
