/*
 * An immutable value holding three flags for a payment-increased tooltip. Changes are made by
 * copying into a new instance, never by mutating this one. Equality, hashing and the text form all
 * use all three flags.
 */
package app.payments;

public final class PaymentIncreasedTooltipState {
    private final boolean hasIncreasedPayments;
    private final boolean isVisible;
    private final boolean wasShown;

    public PaymentIncreasedTooltipState(boolean hasIncreasedPayments, boolean isVisible, boolean wasShown) {
        this.hasIncreasedPayments = hasIncreasedPayments;
        this.isVisible = isVisible;
        this.wasShown = wasShown;
    }

    // Each set bit in the mask keeps the current value instead of the passed one.
    public static PaymentIncreasedTooltipState copy(PaymentIncreasedTooltipState paymentIncreasedTooltipState, boolean z, boolean z2, boolean z3, int i, Object obj) {
        // Example: a mask of 2 keeps the current isVisible and takes z and z3 for the other two
        // flags. A mask of 7 gives a copy equal to the source, whatever flags are passed.
        return paymentIncreasedTooltipState.copy((i & 1) != 0 ? paymentIncreasedTooltipState.hasIncreasedPayments : z, (i & 2) != 0 ? paymentIncreasedTooltipState.isVisible : z2, (i & 4) != 0 ? paymentIncreasedTooltipState.wasShown : z3);
    }

    /**
     * This always returns a new object, even when the flags match this one's.
     */
    public final PaymentIncreasedTooltipState copy(boolean hasIncreasedPayments, boolean isVisible, boolean wasShown) {
        return new PaymentIncreasedTooltipState(hasIncreasedPayments, isVisible, wasShown);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PaymentIncreasedTooltipState)) {
            return false;
        }
        PaymentIncreasedTooltipState paymentIncreasedTooltipState = (PaymentIncreasedTooltipState) obj;
        return this.hasIncreasedPayments == paymentIncreasedTooltipState.hasIncreasedPayments && this.isVisible == paymentIncreasedTooltipState.isVisible && this.wasShown == paymentIncreasedTooltipState.wasShown;
    }

    @Override
    public int hashCode() {
        boolean z = this.hasIncreasedPayments;
        // Each flag adds 0 or 1 in a chain with multiplier 31. All three true gives (1*31+1)*31+1
        // = 993, and all false gives 0.
        int hashCode = (z ? 1 : 0) * 31;
        boolean z2 = this.isVisible;
        int hashCode2 = (hashCode + (z2 ? 1 : 0)) * 31;
        boolean z3 = this.wasShown;
        return hashCode2 + (z3 ? 1 : 0);
    }

    @Override
    public String toString() {
        return "PaymentIncreasedTooltipState(hasIncreasedPayments=" + this.hasIncreasedPayments + ", isVisible=" + this.isVisible + ", wasShown=" + this.wasShown + ')';
    }
}
