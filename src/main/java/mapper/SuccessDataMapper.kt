/*
 * The success screen's data of an already paid order: its merchant, cart and total.
 */
package mapper

import com.yandex.pay.inapps.presentation.features.paymentflow.result.success.PaymentResultSuccessData
import usecases.PaymentResult

fun PaymentResult.Success.toSuccessData() = PaymentResultSuccessData(
    currencyCode = order.currencyCode,
    merchantName = merchantName,
    cart = PaymentResultSuccessData.Cart(
        items = order.cart.items.map { PaymentResultSuccessData.CartItem(it.title, it.productId, it.total, it.quantity.count) },
        discounts = null,
        total = order.cart.total,
    ),
    isPrepayment = order.isPrepayment,
    metaInfo = PaymentResultSuccessData.MetaInfo(isTransactionStateSuccess = true, isPaymentFinished = true),
)
