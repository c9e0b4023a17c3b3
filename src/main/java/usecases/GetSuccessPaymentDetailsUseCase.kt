/*
 * Loads the already paid order behind the flow's payment URL, for the success screen.
 */
package usecases

import app.auth.OAuthToken
import app.orders.OrderDetailsRequest
import app.orders.paymenturl.GetOrderByUrlInteractor
import app.util.awaitOrNull
import auth2.AuthSession
import com.yandex.pay.inapps.base.api.MerchantData
import com.yandex.pay.inapps.base.api.bolt.PaymentData

internal class GetSuccessPaymentDetailsUseCase(
    private val orders: GetOrderByUrlInteractor,
    private val paymentUrlFlowData: PaymentData.PaymentUrlFlowData,
    private val authSession: AuthSession,
    private val merchantData: MerchantData,
) {
    /**
     * The params argument is unused; the order depends only on the values given to the
     * constructor.
     */
    suspend operator fun invoke(params: Unit): PaymentResult {
        // With no token in the session, the request carries a null token. The third field is
        // always null here.
        val request = OrderDetailsRequest(paymentUrlFlowData.paymentUrl, authSession.getToken()?.let(::OAuthToken), null)
        // A null from awaitOrNull ends the call with Failure, with no retry.
        val order = orders.getData(request).awaitOrNull() ?: return PaymentResult.Failure
        // The merchant name comes from merchantData, not from the loaded order.
        return PaymentResult.Success(order, merchantData.name)
    }
}
