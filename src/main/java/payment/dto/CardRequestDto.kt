/*
 * A supply-payment-data call before it is sent: the request body and the credentials that go in
 * its headers.
 */
package payment.dto

import app.trust.models.ServiceToken

data class CardRequestDto(
    val paymentData: SuppplyPaymentDataRequestDto,
    val oauthToken: String,
    val serviceToken: ServiceToken,
    val uid: String,
)
