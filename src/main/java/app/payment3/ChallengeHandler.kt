/*
 * Builds the TransactionState values a payment flow returns after polling, a 3-DS challenge or a
 * redirect, and reports each finished outcome to the payment result repository. Subclasses call
 * the protected builders. The error and challenge-result builders report a failure, and the
 * redirect builder reports success with the order id and metadata. createChallengeScreen turns the
 * current auth state into a challenge screen. Because each builder reports before it returns,
 * calling one twice reports twice.
 */
package app.payment3

import app.auth.AuthState
import app.orders.OrderDetailsResponse
import app.payment.mapper.BillingAddressInput
import app.payment.mapper.PollingResult
import app.payment.mapper.TransactionState
import app.payment4.PaymentItem
import app.payments.SplitPlan
import app.usecase3.CoroutineUseCase
import app.usecase6.ResolveUserSettingUseCase
import app.webview.Cookie
import auth2.AuthSession
import cashback.SingleCashback
import com.yandex.pay.inapps.YPayResult
import com.yandex.pay.inapps.base.api.Metadata
import com.yandex.pay.inapps.base.api.OrderId
import com.yandex.pay.inapps.base.core.models.config.BaseConfig
import payment.flow.PaymentFlow.PlusTrial
import paymentresult.PaymentResultRepository

internal abstract class ChallengeHandler(
    private val config: BaseConfig,
    private val getCashbackUseCase: CoroutineUseCase<PaymentItem, SingleCashback>,
    private val authFacade: AuthSession,
    private val paymentResultRepository: PaymentResultRepository,
    private val getBillingEmailUseCase: ResolveUserSettingUseCase
) {

    /**
     * Built once per handler with fixed arguments and exposed publicly, so every subclass and
     * caller sees the same instance.
     */
    val settings: BillingAddressInput = BillingAddressInput(1000, 1000, 1000, 1000, -180, 30, "ru", false)

    private fun reportFailure() {
        // Every failure path reports this same fixed message with a null second argument, whatever
        // the actual cause was.
        paymentResultRepository.setResult(YPayResult.Failure("transaction error", null))
    }

    private fun reportSuccess(orderId: OrderId, metadata: Metadata?) {
        // Metadata is converted to its public form only when present; a null metadata is reported
        // as null.
        paymentResultRepository.setResult(
            YPayResult.Success(
                orderId = orderId, metadata = metadata
            )
        )
    }

    /**
     * The error carries an empty Throwable, so only the THREEDS_ERROR reason and the
     * webview-finish flag tell the caller what went wrong.
     */
    protected fun createThreeDsErrorResult(): TransactionState.Error {
        val result = TransactionState.Error(
            pollingResult = PollingResult.Failure(
                throwable = Throwable(),
                reason = PollingResult.Failure.ErrorReason.THREEDS_ERROR,
                needsWebviewFinish = true
            )
        )
        reportFailure()
        return result
    }

    /**
     * Wraps the caller's pollingResult unchanged in an Error state but still attaches full
     * transaction data, so the caller chooses the failure kind and the screen still has order
     * details to show.
     */
    protected suspend fun buildChallengeResult(
        pollingResult: PollingResult,
        orderDetails: OrderDetailsResponse,
        paymentItem: PaymentItem?,
        splitPlan: SplitPlan?,
        plusTrial: PlusTrial?
    ): TransactionState.Error {
        val result = TransactionState.Error(
            pollingResult = pollingResult,
            transactionData = TransactionState.TransactionData(
                currencyCode = orderDetails.currencyCode,
                orderId = orderDetails.orderId,
                cart = orderDetails.cart,
                merchantData = config.merchantData,
                metadata = orderDetails.metadata,
                paymentItem = paymentItem,
                singleCashback = paymentItem?.let { getCashbackUseCase.run(it).getOrNull() },
                splitPlan = splitPlan,
                isPrepaymentNeeded = orderDetails.isPrepayment,
                plusTrialDetails = plusTrial?.isToggleAccepted
            )
        )
        reportFailure()
        return result
    }

    protected suspend fun buildRedirectResult(
        orderDetails: OrderDetailsResponse,
        paymentItem: PaymentItem?,
        splitPlan: SplitPlan?,
        plusTrial: PlusTrial?
    ): TransactionState {
        val result = TransactionState.Success(
            transactionData = TransactionState.TransactionData(
                currencyCode = orderDetails.currencyCode,
                orderId = orderDetails.orderId,
                cart = orderDetails.cart,
                merchantData = config.merchantData,
                metadata = orderDetails.metadata,
                paymentItem = paymentItem,
                singleCashback = paymentItem?.let { getCashbackUseCase.run(it).getOrNull() },
                splitPlan = splitPlan,
                isPrepaymentNeeded = orderDetails.isPrepayment,
                plusTrialDetails = plusTrial?.isToggleAccepted
            )
        )
        // Success is reported with the order id and metadata taken from the built transaction
        // data, so the report matches the returned state.
        reportSuccess(result.transactionData.orderId, result.transactionData.metadata)
        return result
    }

    /**
     * Runs the use case with the token supplied by authFacade.withToken and returns whatever that
     * use case produces.
     */
    protected suspend fun fetchOauthToken() =
        authFacade.withToken {
            getBillingEmailUseCase.run(it).getOrNull()
        }

    protected fun createChallengeScreen(
        challengeUrl: String,
        postMessageJavascriptInterfaces: List<Any>
    ): TransactionState {
        // Only an Authorized state produces a challenge; any other state yields an Error without
        // reporting a failure. For example, token "abc" gives the cookie header
        // "Session_id=OAUTH_PREFIXabc".
        return when (val authState = authFacade.currentAuthState()) {
            is AuthState.Authorized -> TransactionState.ThreeDSChallenge(
                redirectUrl = challengeUrl,
                postParams = emptyMap(),
                cookies = listOf(
                    Cookie(
                        url = challengeUrl,
                        header = "Session_id=OAUTH_PREFIX${authState.token.value}"
                    )
                ),
                jsInterfaces = postMessageJavascriptInterfaces
            )

            else -> {
                TransactionState.Error(
                    pollingResult = PollingResult.Error(IllegalStateException("empty oauth token"))
                )
            }
        }
    }

    companion object {
        val errorMessage = "Got null instead of OrderByUrlDetails"
    }
}
