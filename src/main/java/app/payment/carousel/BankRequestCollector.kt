/*
 * Builds an OAuthToken from the argument and asks isBillingEmailRequiredUseCase about it,
 * returning that result untyped.
 */
package app.payment.carousel

import app.auth.OAuthToken
import billingemail.BillingEmailParams

internal class BankRequestCollector(private val viewModel: PaymentSheetViewModel) {
    suspend fun invokeTyped(bankId: String): Any? {
        val oAuthToken = OAuthToken.of(bankId)
        // Pairs the view model's paymentUrl with the token value; the third parameter is always
        // null here.
        val billingEmailParams = BillingEmailParams(this.viewModel.paymentUrlFlowData.paymentUrl, oAuthToken.value, null)
        return this.viewModel.isBillingEmailRequiredUseCase.run(billingEmailParams)
    }
}
