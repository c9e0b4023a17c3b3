/*
 * Holds one split payment plan: the loan and fee annotation, the constructor that names it, the
 * scheduled payments, the month count, the first-pay flag and an optional promo id, compared by
 * value over all six fields.
 */
package app.split

class SplitPlan(
    val annotation: SplitPlanAnnotation,
    val constructorSplit: SplitPlanConstructor,
    val payments: List<SplitPlanPayment>,
    val isFirstPayRequired: Boolean,
    val months: Int,
    val promoId: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SplitPlan) return false
        if (annotation != other.annotation) return false
        if (!(constructorSplit == other.constructorSplit)) return false
        // Payments compare as ordered lists, so the same payments in another order make two plans
        // unequal.
        if (payments != other.payments) return false
        if (isFirstPayRequired != other.isFirstPayRequired) return false
        if (months != other.months) return false
        if (promoId != other.promoId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = annotation.hashCode()
        result = 31 * result + constructorSplit.hashCode()
        result = 31 * result + payments.hashCode()
        // The flag adds 1 or 0 and a null promoId adds 0, so equal plans always hash alike.
        result = 31 * result + (if (isFirstPayRequired) 1 else 0)
        result = 31 * result + months.hashCode()
        result = 31 * result + (promoId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "SplitPlan(" +
            "annotation=$annotation, " +
            "constructorSplit=$constructorSplit, " +
            "payments=$payments, " +
            "isFirstPayRequired=$isFirstPayRequired, " +
            "months=$months, " +
            "promoId=$promoId" +
            ")"
}
