/*
 * Acts as a polling callback that turns each transaction check response into screen actions and a
 * PollingStep telling the poller whether to retry or stop. Every response first refreshes
 * operation statuses in the repository. The response is then compared with lastTransaction, which
 * is shared across calls. An unchanged response returns Retry at once. A changed one is reported
 * to metrics, stored, and mapped by status to at most one emitted ScreenAction. Success and
 * failure statuses end polling with Done.
 */
package transaction

import analytics.event.PaymentTransactionEvent
import android.net.Uri
import app.metrica.MetricaReporter
import app.operation.OperationDto
import app.operation.OperationId
import app.operation.OperationStatus
import kotlinx.coroutines.flow.FlowCollector
import network.models.CheckTrxResponseDto
import network.models.TrxDto
import operations.OperationsRepository
import payment.transaction.ScreenAction
import payment.transaction.TransactionError
import payment.transaction.TransactionError.RawTransactionStatus
import payment.transaction.TransactionError.RawTransactionStatus.ReasonCode
import payment.transaction.TransactionError.RawUnknownError
import polling.PollingStep

class TransactionStatusCollector(
    private val collector: FlowCollector<ScreenAction>,
    private val operationsRepository: OperationsRepository,
    private val metrica: MetricaReporter
) : suspend (CheckTrxResponseDto) -> PollingStep {

    // Last handled transaction; an unchanged poll result is not handled twice.
    @Volatile
    private var lastTransaction: TrxDto? = null

    /**
     * Check transaction equality by checking polling-related fields.
     */
    private fun isSameTransaction(previous: TrxDto, current: TrxDto): Boolean {
        // Only version and the two challenge parameter objects decide equality, so a response
        // differing in other fields but matching these counts as unchanged.
        if (previous.version != current.version) return false
        if (previous.splitTfaChallengeParams != current.splitTfaChallengeParams) return false
        if (previous.passportTfaChallengeParams != current.passportTfaChallengeParams) return false
        return true
    }

    /**
     * An unparseable status falls back to PENDING, and when an operationId repeats, the later
     * entry wins.
     */
    private fun buildStatusMap(list: List<OperationDto>): Map<OperationId, OperationStatus> {
        return buildMap {
            list.forEach { dto ->
                this[dto.operationId] =
                    OperationStatus.parse(dto.status) ?: OperationStatus.PENDING
            }
        }
    }

    private fun mapFailure(response: CheckTrxResponseDto): TransactionError {
        // The cause only carries a message, and the returned error wraps it.
        val cause = Throwable("failed transaction status")
        // The reason code field is tried first, then the transaction status is parsed as a refund
        // status. If both give null, the result is RawUnknownError.
        val reason = ReasonCode.fromStatus(response.transaction.reasonCode)
            ?: ReasonCode.parseRefundStatus(response.transaction.status)
        return if (reason != null) {
            RawTransactionStatus(cause, reason)
        } else {
            RawUnknownError(cause)
        }
    }

    override suspend fun invoke(response: CheckTrxResponseDto): PollingStep {
        val trx = response.transaction
        // This runs before the duplicate check, so statuses refresh even on polls that return
        // Retry early. A null operations list clears nothing and yields an empty map.
        operationsRepository.update { buildStatusMap(trx.operations.orEmpty()) }
        // On the first call lastTransaction is null, the let yields null, the comparison with true
        // fails, and handling proceeds.
        if (lastTransaction?.let { isSameTransaction(it, response.transaction) } == true) {
            return PollingStep.Retry
        }
        // On the first handled response the previous status is sent as the string "null", because
        // toString is called on a null value.
        metrica.sendEvent(
            PaymentTransactionEvent.TransactionStatus(lastTransaction?.status.toString(), trx.status, trx.transactionId.value)
        )
        // This is stored only after the duplicate check passes, so comparisons always use the last
        // handled response.
        lastTransaction = trx

        // PENDING and any unlisted status emit nothing and fall through to Retry.
        when (trx.status) {
            "PENDING" -> Unit
            "FINGERPRINTING" -> {
                // A missing actionUrl makes requireNotNull throw, and the exception propagates out
                // of invoke.
                collector.emit(ScreenAction.ErrorAction(requireNotNull(trx.actionUrl)))
            }

            "TFA_CHALLENGE" -> {
                val p = trx.splitTfaChallengeParams
                // Details are shown only in these two states; missing params or other states emit
                // nothing but polling continues.
                if (p != null && (p.state == "submitted" || p.state == "awaiting_submit")) {
                    collector.emit(ScreenAction.ShowDetailsAction(trx.transactionId, p.phone, p.retryBudget, p.submitBudget, p.timeToRetry))
                }
            }

            "PASSPORT_TFA_CHALLENGE" -> {
                val p = trx.passportTfaChallengeParams
                // This mirrors the split challenge but accepts the passport flow's own pair of
                // states.
                if (p != null && (p.state == "tfa_challenge_code_waited" || p.state == "in_progress")) {
                    collector.emit(ScreenAction.ShowDetailsAction(trx.transactionId, p.phone, p.retryBudget, p.submitBudget, p.timeToRetry))
                }
            }

            "THREEDS_CHALLENGE" -> {
                val action = when (trx.action) {
                    "SPLIT_IFRAME" -> {
                        val uri = Uri.parse(trx.actionUrl)
                        // The four fixed parameters are appended after any existing query, so a
                        // URL with query a=1 ends with
                        // a=1&showErrorScreen=false&showHeader=false&layout=withPaddings&showChangePhone=false.
                        val newUrl = uri.buildUpon()
                            .appendQueryParameter("showErrorScreen", "false")
                            .appendQueryParameter("showHeader", "false")
                            .appendQueryParameter("layout", "withPaddings")
                            .appendQueryParameter("showChangePhone", "false")
                            .build()
                        ScreenAction.ShowSuccessAction(newUrl.toString())
                    }

                    "SBP" -> with(response.transaction.sbpParams) {
                        // The link is required, while bankName may be passed as null.
                        ScreenAction.ConfirmAction(requireNotNull(this?.link), this?.bankName)
                    }

                    "AFS_CHALLENGE" -> ScreenAction.ShowSuccessAction(requireNotNull(response.transaction.afsChallengeParams?.url))
                    else -> ScreenAction.ShowSuccessAction(requireNotNull(trx.actionUrl))
                }
                collector.emit(action)
            }

            "NEW" -> collector.emit(ScreenAction.ResetAction)

            "REFUNDED", "PARTIALLY_REFUNDED", "FAILED" -> {
                // Refunds and failures are terminal: the mapped error is emitted and polling
                // stops.
                collector.emit(ScreenAction.PollingFinishedAction(mapFailure(response)))
                return PollingStep.Done
            }

            "CARD_CHALLENGE" -> {
                // Nothing is emitted unless the action also equals CARD_CHALLENGE.
                if (trx.action == "CARD_CHALLENGE") {
                    collector.emit(ScreenAction.ShowSuccessAction(requireNotNull(trx.cardChallengeParams?.url)))
                }
            }

            "CARD_DATA_REQUESTED" -> {
                // With TOKENIZE_CARD, missing newCardDataParams emits nothing; any other action
                // emits StartAction.
                if (trx.action == "TOKENIZE_CARD") {
                    trx.newCardDataParams?.let {
                        collector.emit(ScreenAction.PayAction(it.isCardBindAvailable, it.purchaseToken))
                    }
                } else {
                    collector.emit(ScreenAction.StartAction)
                }
            }

            "AUTHORIZED", "CHARGED", "CONFIRMED" -> {
                // Successful end states dismiss the screen and stop polling.
                collector.emit(ScreenAction.DismissAction)
                return PollingStep.Done
            }
        }

        // Every non-terminal branch ends here, so the poller keeps polling.
        return PollingStep.Retry
    }

    private companion object
}
