/*
 * What a cashback request is about: the merchant, the payment type that cashback is wanted for,
 * the order's total and its currency.
 */
package cashback

import app.settings.CurrencyCode
import com.yandex.pay.inapps.base.api.MerchantId
import com.yandex.pay.inapps.core.finances.FinancialAmount

data class PaymentData2(
    val merchantId: MerchantId,
    val paymentType: Cashback2.PaymentType,
    val totalAmount: FinancialAmount,
    val currencyCode: CurrencyCode,
)
