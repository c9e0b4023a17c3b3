/*
 * Screen state for the split option, holding the currency, plans, discount, tooltip state and
 * display flags.
 */
package app.payments

import java.math.BigDecimal
import java.util.Currency

public data class SplitViewState(
    public val splitCurrency: Currency,
    public val plansState: PlansState,
    public val splitDiscount: BigDecimal?,
    public val paymentIncreasedTooltipState: PaymentIncreasedTooltipState,
    public val isUpgraded: Boolean,
    public val isEnabled: Boolean,
    public val showSwitch: Boolean,
    public val isPrepayment: Boolean
) {
    public val hasSplitDiscount: Boolean
        /**
         * BigDecimal equality also compares scale, so a discount of 0.00 counts as present.
         */
        public get() = splitDiscount != null && splitDiscount != BigDecimal.ZERO
}
