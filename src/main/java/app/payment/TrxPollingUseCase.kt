/*
 * Polls a transaction's status as a flow of screen actions run on the IO dispatcher. buildFlow
 * hands the id to a cold flow, which passes its own collector to a TransactionStatusCollector used
 * by pollTransaction. If polling fails, the flow reports the throwable, sends a creation-error
 * event and emits one PollingFinishedAction describing the failure.
 */
package app.payment

import analytics.event.PaymentTransactionEvent
import app.coroutines.CoroutineDispatchers
import app.metrica.MetricaReporter
import app.network.errors.NetworkRequestException
import app.network2.PaymentApi
import operations.OperationsRepository
import app.usecase3.DispatchedFlowUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import payment.transaction.ScreenAction
import payment.transaction.TransactionError
import payment.transaction.TransactionId
import transaction.TransactionStatusCollector

class TrxPollingUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val api: PaymentApi,
    private val metrica: MetricaReporter,
    private val operationsRepository: OperationsRepository,
) : DispatchedFlowUseCase<TransactionId, ScreenAction>(coroutineDispatchers.io) {

    private fun createPollingFlow(params: TransactionId): Flow<ScreenAction> = flow {
        val statusCollector = TransactionStatusCollector(this, operationsRepository, metrica)
        val result = api.pollTransaction(params, statusCollector)
        val e = result.exceptionOrNull()
        // A successful poll emits nothing further here; only a failed result adds the final
        // action.
        if (e != null) {
            metrica.reportThrowable(e, "Trx polling failed")
            metrica.sendEvent(PaymentTransactionEvent.TransactionCreationErrorEvent)
            // Network exceptions are classified by ErrorMapper, and any other throwable becomes a
            // raw unknown error.
            if (e is NetworkRequestException) {
                emit(ErrorMapper.mapThrowable(e))
            } else {
                emit(ScreenAction.PollingFinishedAction(TransactionError.RawUnknownError(e)))
            }
        }
    }

    override fun buildFlow(input: TransactionId): Flow<ScreenAction> {
        return createPollingFlow(input)
    }
}
