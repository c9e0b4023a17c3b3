/*
 * Carries the inputs for asking for split plans: merchant, currency and order amount.
 */
package app.split

import app.settings.CurrencyCode
import com.yandex.pay.inapps.base.api.MerchantId
import com.yandex.pay.inapps.core.finances.FinancialAmount

/**
 * Equality and hashing cover all three fields, so two requests with the same merchant, currency
 * and amount are interchangeable as map or set keys.
 */
class SplitPlansRequest(
    val merchantId: MerchantId,
    val currencyCode: CurrencyCode,
    val orderAmount: FinancialAmount
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SplitPlansRequest) return false
        if (merchantId != other.merchantId) return false
        if (currencyCode != other.currencyCode) return false
        if (orderAmount != other.orderAmount) return false

        return true
    }

    override fun hashCode(): Int {
        var result = merchantId.hashCode()
        // Fields are folded in declaration order with multiplier 31, mirroring the order that
        // equals checks them.
        result = 31 * result + currencyCode.hashCode()
        result = 31 * result + orderAmount.hashCode()
        return result
    }

    override fun toString(): String =
        "SplitPlansRequest(" +
            "merchantId=$merchantId, " +
            "currencyCode=$currencyCode, " +
            "orderAmount=$orderAmount" +
            ")"
}
