/*
 * Wraps the string argument as an OAuthToken, rebuilds a token from its value and returns
 * getBillingEmailUseCase's result untyped.
 */
package app.payment.carousel

import app.auth.OAuthToken

internal class BankLookupCollector(private val viewModel: PaymentSheetViewModel) {
    suspend fun invokeTyped(bankId: String): Any? {
        val oAuthToken = OAuthToken.of(bankId)
        return viewModel.getBillingEmailUseCase.run(OAuthToken.of(oAuthToken.value))
    }
}
