/*
 * Immutable description of the checkout bottom bar: which legal text to show, the button's state
 * and label, network availability, and the Plus points and trial views.
 */
package checkout.ui

import plus.PlusLimitState

internal data class BottomBarState(
    val legalTextType: LegalTextType,
    val hasConnections: Boolean,
    val buttonState: ButtonState,
    val buttonClickText: ButtonClickText,
    val plusPointsState: PlusLimitState,
    val isPlusViewVisible: Boolean,
    val plusTrial: PlusTrial,
) {

    internal sealed interface LegalTextType {
        /**
         * Split legal text carries a withDiscount flag that chooses its variant.
         */
        data class DefaultSplit(val withDiscount: Boolean) : LegalTextType
        object Empty : LegalTextType
        object Standard : LegalTextType
    }

    internal enum class ButtonState {
        DISABLED,
        LOADING,
        ERROR,
        ENABLED
    }

    internal enum class ButtonClickText {
        PAY,
        CHECKOUT,
        CONTINUE,
        IN_PAYMENT,
        NEED_UPGRADE,
        UPGRADED_PAY,
        PREPAYMENT_SPLIT_WITHOUT_UPGRADE,
        PREPAYMENT_SPLIT_WITH_UPGRADE
    }
}
