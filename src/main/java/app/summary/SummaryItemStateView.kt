/*
 * Immutable state for one summary item: merchant, currency, order sum, product count,
 * clickability, discounts keyed by type, and whether it is still loading.
 */
package app.summary

import app.settings.CurrencyCode
import com.yandex.pay.inapps.core.finances.FinancialAmount
import java.math.BigDecimal

data class SummaryItemStateView(
    val summaryState: SummaryState,
    val merchantName: String?,
    val currencyCode: CurrencyCode,
    val orderSum: FinancialAmount,
    val selectedDiscountType: DiscountType?,
    val discountsMap: Map<DiscountType, Discount>,
    val isClickable: Boolean,
    val countProducts: Int,
) {
    /**
     * Pairs a discount value with its matching discounted order sum.
     */
    data class Discount(
        val discount: BigDecimal,
        val discountedOrderSum: FinancialAmount,
    )

    enum class SummaryState {
        NORMAL,
        LOADING,
    }

    enum class DiscountType {
        SPLIT,
    }

    companion object {
        /**
         * Loading placeholder that is not clickable and has no merchant, discounts or products,
         * with RUB as its currency.
         */
        val EMPTY = SummaryItemStateView(
            summaryState = SummaryState.LOADING,
            merchantName = null,
            currencyCode = CurrencyCode.RUB,
            orderSum = FinancialAmount.zero,
            selectedDiscountType = null,
            discountsMap = mapOf(),
            isClickable = false,
            countProducts = 0,
        )
    }
}
