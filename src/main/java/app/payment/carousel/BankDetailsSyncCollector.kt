/*
 * Runs the same steps as BankDetailsCollector: the argument becomes an OAuthToken, and
 * userPaymentMethodsRepository data is awaited via awaitOrNull.
 */
package app.payment.carousel

import app.auth.OAuthToken
import app.util.awaitOrNull

internal class BankDetailsSyncCollector(private val viewModel: PaymentSheetViewModel) {
    suspend fun invokeTyped(bankId: String): Any? {
        val oAuthToken = OAuthToken.of(bankId)
        return viewModel.userPaymentMethodsRepository.getData(OAuthToken.of(oAuthToken.value)).awaitOrNull()
    }
}
