/*
 * The started transaction, as the payment run polls it next.
 */
package app.payment.mapper

import network.models.CashbackSigIntDto
import network.models.TrxDto

data class PaymentResponse(
    val paymentTransaction: TrxDto,
    val cashbackSigResult: CashbackSigIntDto?,
)
