/*
 * Builds an OAuthToken from the argument and requests user payment methods for it. The
 * repository's deferred result is passed through awaitOrNull.
 */
package app.payment.carousel

import app.auth.OAuthToken
import app.util.awaitOrNull

internal class BankDetailsCollector(private val viewModel: PaymentSheetViewModel) {
    suspend fun invokeTyped(bankId: String): Any? {
        val oAuthToken = OAuthToken.of(bankId)
        return viewModel.userPaymentMethodsRepository.getData(OAuthToken.of(oAuthToken.value)).awaitOrNull()
    }
}
