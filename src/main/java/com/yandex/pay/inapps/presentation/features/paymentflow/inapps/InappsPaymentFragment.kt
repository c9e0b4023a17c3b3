/*
 * Runs the in-app payment sheet screen. View clicks go to a screen-scoped PaymentSheetViewModel,
 * which renders InappsPaymentState back into the views. Its PaymentProcess side effects become
 * calls on a PaymentFlowViewModel that is shared across the payment navigation graph, as is the
 * checkout presenter that starts with the sheet. All three view models are built from a
 * FlowComponent looked up on the payment graph's back stack entry. Results
 * from the bank-selection bottom sheet and the billing contact screen are fed back into the sheet
 * view model. Annotated spans in the license text become underlined links that open the license
 * agreement.
 */
package com.yandex.pay.inapps.presentation.features.paymentflow.inapps

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.savedstate.SavedStateRegistryOwner
import com.yandex.pay.inapps.R
import com.yandex.pay.inapps.base.databinding.YpayFragmentInappsPaymentBinding
import com.yandex.pay.inapps.base.presentation.features.payment.sbp.SelectedBankIdResult
import com.yandex.pay.inapps.core.mvi.viewmodel.viewBinding
import com.yandex.pay.inapps.core.navigation.bottomsheet.BottomSheetResult
import app.animation.AnimationProperty
import app.animation.animateProperty
import navigation.bottomsheet.listenForResult as setBottomSheetResultListener
import holder.ComponentHolder
import payment.urlflow.FlowComponent
import app.payment.carousel.PaymentStarter as PaymentFlowViewModel
import app.urlflow.di.AppComponent as AppGraphComponent
import app.legal.LegalDocumentLinks
import app.di.fragment.FragmentComponentFinder
import app.di.fragment.componentLazy
import ui.mvi.MviFragment
import app.payment.carousel.InappsPaymentState
import app.payment.carousel.PaymentProcess
import app.payment.carousel.PaymentSheetViewModel
import app.payment.viewmodel.PaymentViewModel
import paymentsheet.ResetCarousel
import app.payment4.UserCard
import app.payment4.UserSbpToken
import resources.LayoutIds
import uikit.ColorRes
import viewmodel.SavedStateViewModelFactory
import viewmodel.ViewModelArgs
import kotlinx.coroutines.Job
import variants.VariantScreensProvider
import kotlinx.coroutines.launch

internal class InappsPaymentFragment :
    MviFragment<InappsPaymentState, PaymentProcess>(LayoutIds.ypay_fragment_inapps_payment) {
    private val binding by viewBinding(YpayFragmentInappsPaymentBinding::bind)

    // The factory arguments come from the flow component scoped to the payment graph entry.
    override val viewModel: PaymentSheetViewModel by viewModels(
        factoryProducer = { paymentGraphFactory(this) { paymentSheetViewModelArgs() } },
    )

    // Shared with the other screens of the payment graph.
    private val paymentViewModel: PaymentFlowViewModel by viewModels(
        ownerProducer = {
            findNavController().getBackStackEntry(R.id.payment_graph)
        },
        factoryProducer = { paymentGraphFactory(findNavController().getBackStackEntry(R.id.payment_graph)) { paymentFlowViewModelArgs() } },
    )

    // The checkout presenter, shared over the payment graph like the payment run: it starts with
    // the sheet and works out the payment form's summary, split plan, cashback and button text.
    private val checkoutPresenter: PaymentViewModel by viewModels(
        ownerProducer = {
            findNavController().getBackStackEntry(R.id.payment_graph)
        },
        factoryProducer = { paymentGraphFactory(findNavController().getBackStackEntry(R.id.payment_graph)) { checkoutPresenterArgs() } },
    )

    /** A factory of the view model that [args] gives, from the flow component kept on the payment graph's entry. */
    private fun paymentGraphFactory(owner: SavedStateRegistryOwner, args: FlowComponent.() -> ViewModelArgs): SavedStateViewModelFactory {
        val flowComponent: FlowComponent by componentLazy(
            findNavController().getBackStackEntry(R.id.payment_graph),
        ) {
            (FragmentComponentFinder.find(ComponentHolder::class.java, this).component as AppGraphComponent)
                .flowComponentFactory()
                .create()
        }
        val viewModelArgs: ViewModelArgs = flowComponent.args()
        return SavedStateViewModelFactory(
            owner,
            arguments,
            findNavController().currentBackStackEntry?.savedStateHandle,
        ) { savedStateHandle ->
            when (viewModelArgs) {
                is ViewModelArgs.StoreFactory -> viewModelArgs.create()
                is ViewModelArgs.ScreenDependencies -> viewModelArgs.create(savedStateHandle)
            }
        }
    }

    /**
     * Launched in the view lifecycle scope, so the carousel collection ends with each view and
     * restarts with a new one.
     */
    private var collectJob: Job? = null
    /**
     * Top spacing is handled by statusBarSpace through applyStatusBarInset instead of base
     * padding.
     */
    override fun shouldPadTop(): Boolean = false

    /**
     * Ignores the requested color and always uses ColorRes.statusBarBackground, keeping only the
     * icon-darkness choice.
     */
    override fun applyStatusBarStyle(color: Int, darkIcons: Boolean) {
        super.applyStatusBarStyle(ColorRes.statusBarBackground, darkIcons)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            super.onViewCreated(view, savedInstanceState)

            buttonClose.setOnClickListener { viewModel.goBack() }
            checkoutPresenter.store

            // Null when the package icon lookup fails; the header and host icon then keep whatever
            // their layout provides.
            val appIcon = loadAppIcon()
            if (appIcon != null) {
                header.setLogo(appIcon)
                hostAppIcon.setLogo(appIcon)
            }

            containerCart.setOnClickListener { viewModel.loadOrderDetails() }
            buttonPay.setOnClickListener { viewModel.handlePaymentState() }
            // The avatar and the login button log the same source; render shows exactly one of
            // them at a time.
            ypayInappsPaymentViewAvatar.setOnClickListener { viewModel.logSource(LOG_SOURCE) }
            ypayInappsPaymentButtonLogin.setOnClickListener { viewModel.logSource(LOG_SOURCE) }

            collectJob = viewLifecycleOwner.lifecycleScope.launch {
                carousel.itemClickSignal.collect { viewModel.onItemClicked(it) }
            }

            // Opened again by the card input screen with the card that it has bound: pay with it.
            findNavController().currentBackStackEntry?.savedStateHandle
                ?.remove<String>(VariantScreensProvider.ARG_CARD_ID)
                ?.let(viewModel::payWithBoundCard)

            // Re-runs whenever insets change, so the spacer follows rotation or system bar
            // changes.
            ViewCompat.setOnApplyWindowInsetsListener(statusBarSpace, ::applyStatusBarInset)

            // Registered on every view creation, so results arriving after a return to this screen
            // are still delivered.
            subscribeToBottomSheetResult()
            subscribeToFragmentResults()
        }
    }

    override fun render(state: InappsPaymentState) {
        // Links are rebuilt on every render; LinkMovementMethod is what lets the ClickableSpans
        // receive taps.
        binding.textLicense.text = linkify(state.licenseText)
        binding.textLicense.movementMethod = LinkMovementMethod.getInstance()
        binding.buttonPay.state = state.payButtonState
        binding.textAmount.text = state.titleAmount
        binding.textAmount.setEnabledAnimated(state.isTitleAmountEnabled)
        binding.hostAppIcon.setEnabledAnimated(state.isLogoAppEnabled)
        binding.containerCart.visibility = if (state.isContainerCartVisible) View.VISIBLE else View.GONE
        binding.containerCart.setEnabledAnimated(state.isContainerCartEnabled)
        binding.textLicense.setEnabledAnimated(state.isLicenseTextEnabled)
        // Unlike the other views, the license text also toggles isEnabled, not just clickability
        // and alpha.
        binding.textLicense.isEnabled = state.isLicenseTextEnabled
        binding.ypayInappsPaymentViewAvatar.visibility = if (state.isUserAvatarVisible) View.VISIBLE else View.GONE
        binding.textCart.text = state.containerCartText
        // A null avatar state leaves the last applied avatar in place.
        state.userAvatarState?.let(binding.ypayInappsPaymentViewAvatar::applyState)
        binding.carousel.submitState(state.userPaymentMethodsCarouselState)
        // Always the inverse of the avatar's visibility.
        binding.ypayInappsPaymentButtonLogin.visibility =
            if (state.isUserAvatarVisible.not()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        super.render(state)
    }

    /**
     * Card and Back both send a card method, with the chosen card or null. SBP and Close both send
     * an SBP method, with the token or null. Dismissed clears the shared payment, and
     * ResetCarousel resets the carousel. The base handler runs afterwards for every effect.
     */
    override fun handleSideEffect(sideEffect: PaymentProcess) {
        when (sideEffect) {
            is PaymentProcess.ProcessAction.StartCardPaymentProcess -> {
                dispatchPaymentSheetResult(sideEffect.userCard)
            }
            is PaymentProcess.ProcessAction.StartSbpPaymentProcess -> {
                dispatchBillingResult(sideEffect.sbpToken)
            }
            is PaymentProcess.ProcessAction.Back -> {
                dispatchPaymentSheetResult(null)
            }
            is PaymentProcess.ProcessAction.Close -> {
                dispatchBillingResult(null)
            }
            PaymentProcess.Dismissed -> {
                paymentViewModel.clearPayment()
            }
            ResetCarousel -> {
                binding.carousel.reset()
            }
        }
        super.handleSideEffect(sideEffect)
    }

    /**
     * Enabled means full opacity, disabled means 0.6 alpha. Clickability switches immediately
     * while the alpha animates between the two.
     */
    private fun View.setEnabledAnimated(enabled: Boolean) {
        if (enabled) {
            animateProperty(
                property = AnimationProperty.AlphaProperty(0.6f, 1f),
            )
            isClickable = true
        } else {
            animateProperty(
                property = AnimationProperty.AlphaProperty(1f, 0.6f),
            )
            isClickable = false
        }
    }

    /**
     * Only the card varies; a null card pays with a new one.
     */
    private fun dispatchPaymentSheetResult(userCard: UserCard?) {
        paymentViewModel.process(
            PaymentProcess.ProcessAction.StartCardPaymentProcess(userCard),
        )
    }

    /**
     * Same call shape as the card path, but wraps the SBP token, which may be null.
     */
    private fun dispatchBillingResult(sbpToken: UserSbpToken?) {
        paymentViewModel.process(
            PaymentProcess.ProcessAction.StartSbpPaymentProcess(sbpToken),
        )
    }

    /**
     * Copies the text and overlays one AnnotationClickSpan on each Annotation's exact range. For
     * example, with "Accept terms", an annotation over "terms" (6 to 11) makes only those five
     * characters tappable. EXCLUSIVE_EXCLUSIVE keeps the span from growing at its edges. Text with
     * no annotations comes back unchanged apart from its type.
     */
    private fun linkify(text: CharSequence): CharSequence {
        val original = SpannedString(text)
        val spannable = SpannableString(original)
        val annotations = original.getSpans(0, original.length, Annotation::class.java)
        annotations?.forEach { annotation ->
            val clickableSpan = AnnotationClickSpan(annotation)
            spannable.setSpan(
                clickableSpan,
                original.getSpanStart(annotation),
                original.getSpanEnd(annotation),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
        return spannable
    }

    /**
     * getApplicationIcon throws when the package cannot be resolved; runCatching turns any such
     * failure into null.
     */
    private fun loadAppIcon(): Drawable? {
        val context = requireContext()
        return runCatching {
            context.packageManager.getApplicationIcon(context.packageName)
        }.getOrNull()
    }

    /**
     * Only bank selections are forwarded; any other bottom sheet result is ignored.
     */
    private fun subscribeToBottomSheetResult() {
        setBottomSheetResultListener { result: BottomSheetResult ->
            if (result is SelectedBankIdResult) {
                viewModel.onBankSelected(result)
            }
        }
    }

    /**
     * The result bundle is ignored; only the arrival of a result under this key matters.
     */
    private fun subscribeToFragmentResults() {
        setFragmentResultListener(ADD_BILLING_CONTACT_FRAGMENT_REQUEST_KEY) { _, _ ->
            viewModel.reloadOrderDetails()
        }
    }

    // Sizes the status bar spacer to the top system bar inset.
    private fun applyStatusBarInset(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Ignoring visibility keeps the spacer height stable even while the system bars are
        // hidden.
        val topInset = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars()).top
        v.updateLayoutParams {
            height = topInset
        }
        // The insets are returned unconsumed, so the normal dispatch of insets continues past this
        // spacer.
        return insets
    }

    /**
     * An inner class, so a click can reach the fragment's viewModel.
     */
    private inner class AnnotationClickSpan(
        private val annotation: Annotation,
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            // Any annotation value that LegalDocumentLinks recognises opens the same agreement;
            // unrecognised values do nothing.
            if (LegalDocumentLinks.fromValue(annotation.value) != null) {
                viewModel.openLicenseAgreement()
            }
        }

        /**
         * Does not call super, so the link color from ClickableSpan's default is not applied; the
         * text keeps its own color and only gains an underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = true
        }
    }

    companion object {
        private const val LOG_SOURCE = "InappsPaymentFragment"
        /**
         * Must match the key the billing contact screen uses when it sets its fragment result, or
         * onBillingContactAdded never fires.
         */
        private const val ADD_BILLING_CONTACT_FRAGMENT_REQUEST_KEY = "add_billing_contact_fragment_result"
    }
}
