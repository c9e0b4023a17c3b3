/*
 * Holds the whole payment screen's UI state in one immutable value. Changes are made through copy,
 * and states are compared with data-class equality. createDefault builds the starting state that
 * other states can be checked against.
 */
package app.payment.carousel

import com.yandex.pay.inapps.core.widgets.view.carousel.PaymentMethodCarouselView
import states.ButtonState

/**
 * Detailed representation of the SDK's UI state.
 *
 * Can be transformed with standard [copy] method and easily compared to a [DefaultFactory.createDefault] instance.
 * Also, can be treated as a (large) snapshot of various elements' state.
 */
internal data class InappsPaymentState(
    val licenseText: CharSequence,
    val payButtonState: ButtonState,
    val titleAmount: String,
    val containerCartText: String,
    val isContainerCartVisible: Boolean,
    val isContainerCartEnabled: Boolean,
    val isLicenseTextEnabled: Boolean,
    val userAvatarState: AvatarState?,
    val isUserAvatarVisible: Boolean,
    val userPaymentMethodsCarouselState: PaymentMethodCarouselView.State,
    val isTitleAmountEnabled: Boolean,
    val isLogoAppEnabled: Boolean
) {

    /**
     * licenseText is a CharSequence, so equality depends on its concrete type: a styled text is
     * not equal to the plain empty string used here.
     */
    companion object DefaultFactory {

        /**
         * Starts with empty texts, the cart and avatar hidden, every enabled flag true, and nested
         * states taken from their own default factories. Each call returns a new instance that is
         * equal by value to any other default.
         */
        fun createDefault(): InappsPaymentState = InappsPaymentState(
            licenseText = "",
            payButtonState = ButtonState.initial(),
            titleAmount = "",
            containerCartText = "",
            isContainerCartVisible = false,
            isContainerCartEnabled = true,
            isLicenseTextEnabled = true,
            userAvatarState = AvatarState.DefaultFactory.Default,
            isUserAvatarVisible = false,
            userPaymentMethodsCarouselState = PaymentMethodCarouselView.State.DefaultFactory.DEFAULT,
            isTitleAmountEnabled = true,
            isLogoAppEnabled = true
        )
    }
}
