/*
 * Checks the card binding for a purchase token as a flow that runs on the IO dispatcher. buildFlow
 * delegates to bindCard, which reads the OAuth token from the auth session and builds the request
 * body. It then calls the Trust API with the service token from the environment; a
 * PaymentStatusCollector turns each polled answer into the flow's events and decides the polling.
 */
package app.cards

import app.auth.AuthState
import app.metrica.MetricaReporter
import app.payments2.PurchaseToken
import app.trust.TrustApi
import app.trust.models.TrustEnvironment
import app.payment4.PaymentEvent
import app.usecase3.DispatchedFlowUseCase
import auth2.AuthSession
import app.coroutines.CoroutineDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import network.models.CheckCardBindingRequestDto

/**
 * Проверка привязки карты пользователя.
 *
 * Ошибку запроса пушим в [MetricaReporter] и пробрасываем дальше.
 */
internal class CardBindingUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val api: TrustApi,
    private val authFacade: AuthSession,
    private val trustEnvironment: TrustEnvironment,
    private val metrica: MetricaReporter,
) : DispatchedFlowUseCase<PurchaseToken, PaymentEvent>(coroutineDispatchers.io) {

    override fun buildFlow(params: PurchaseToken): Flow<PaymentEvent> = bindCard(params)

    protected fun bindCard(params: PurchaseToken): Flow<PaymentEvent> = flow {
        // An unauthorized session fails the flow with an IllegalStateException before any request
        // is made.
        val oauth = when (val state = authFacade.currentAuthState()) {
            is AuthState.Authorized -> state.token.normalize()
            is AuthState.Unauthorized -> error("empty oauth token")
        }
        val headers = PaymentStatusCollector(this)
        val requestBody = CheckCardBindingRequestDto(purchaseToken = params)
        api.checkCardBinding(
            oauthToken = oauth,
            serviceToken = trustEnvironment.serviceToken,
            body = requestBody,
            onRetry = headers,
        ).onFailure { throwable ->
            metrica.reportThrowable(throwable, "Check card binding failed")
            // Rethrowing after the report lets the collector see the failure. Without it, the
            // error would reach only the metrics reporter.
            throw throwable
        }
    }
}
