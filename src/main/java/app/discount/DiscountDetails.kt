/*
 * The discounts an order offers: the highest rate, the discount for paying by split (its offer,
 * rate and amount), and the discount taken as applied, which starts as the split discount.
 */
package app.discount

import app.settings.CurrencyCode
import com.yandex.pay.inapps.core.finances.FinancialAmount
import order.DiscountSlug

data class DiscountDetails(
    val limit: Limit,
    val methods: Methods,
    val discountInfo: DiscountInfo = DiscountInfo(methods.discountMethod?.discountCart),
) {
    data class Limit(val maxDiscountRate: String)

    data class Methods(val discountMethod: Method?)

    data class Method(
        val discountSlug: DiscountSlug,
        val discountRate: String,
        val discountCart: Amount,
    )

    data class Amount(val amount: Value, val currencyCode: CurrencyCode)

    @JvmInline
    value class Value(val value: FinancialAmount)

    data class DiscountInfo(val value: Amount?)
}
