/*
 * Where a payment run stands, as the payment flow emits it: idle, loading, a challenge that the
 * user must pass (3-D Secure page, fingerprinting, text-message code, new card, SBP bank), or its
 * end (success, error, dismissed). The run's screens are chosen from it.
 */
package app.payment.mapper

import app.cart.Cart
import app.models.Phone
import app.payment4.PaymentItem
import app.payments.SplitPlan
import app.settings.CurrencyCode
import cashback.SingleCashback
import com.yandex.pay.inapps.base.api.Metadata
import com.yandex.pay.inapps.base.api.MerchantData
import com.yandex.pay.inapps.base.api.OrderId
import com.yandex.pay.inapps.core.finances.FinancialAmount
import payment.transaction.TransactionId
import sbp.SbpBankSelection
import app.webview.Cookie

sealed interface TransactionState {
    object Idle : TransactionState
    object Finished : TransactionState
    object Dismissed : TransactionState
    object Processing : TransactionState

    class Loading(
        val titleId: Int? = null,
        val subtitleId: Int? = null,
        val visibleProgressButton: Boolean = true,
    ) : TransactionState

    /** A challenge page to open in a web view with the user's session cookie. */
    class ThreeDSChallenge(
        val redirectUrl: String,
        val postParams: Map<String, String>,
        val cookies: List<Cookie>,
        val jsInterfaces: List<Any>,
    ) : TransactionState

    class FingerprintingChallenge(val url: String) : TransactionState

    /** A code sent by text message to phone; retryBudget resends and submitBudget tries remain. */
    class TfaCodeChallenge(
        val transactionId: TransactionId,
        val phone: Phone?,
        val retryBudget: Int,
        val submitBudget: Int,
        val timeToRetry: Int?,
    ) : TransactionState

    class AddNewCardChallenge(
        val purchaseToken: String,
        val isCardBindAvailable: Boolean,
        val orderAmount: FinancialAmount,
        val currencyCode: String,
    ) : TransactionState

    /** An SBP payment waits for a bank: the sheet opens the bank list for qrUrl. */
    class NewSbpTokenRequest(
        val qrUrl: String,
        val bankName: String?,
        val bankSelectionBridge: SbpBankSelection?,
    ) : TransactionState

    class Success(val transactionData: TransactionData) : TransactionState

    class Error(pollingResult: PollingResult, val transactionData: TransactionData? = null) : TransactionState {
        val exception: PollingResult = pollingResult
    }

    /** What the result screens show of the paid (or refused) order. */
    class TransactionData(
        val currencyCode: CurrencyCode,
        val orderId: OrderId,
        val cart: Cart,
        val merchantData: MerchantData,
        val metadata: Metadata?,
        val paymentItem: PaymentItem?,
        val singleCashback: SingleCashback?,
        val splitPlan: SplitPlan?,
        val isPrepaymentNeeded: Boolean,
        val plusTrialDetails: Boolean?,
    )
}
