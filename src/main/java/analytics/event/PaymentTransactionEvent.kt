/*
 * Defines the payment transaction events: fixed objects for the start and the failure of
 * transaction creation, and a data class that reports a status change for one transaction id. All
 * of them implement ReportableEvent. Each has only a name and a constant or constructor-built
 * params map.
 */
package analytics.event

import app.params.AnalyticsEvent
import app.params.ReportableEvent

sealed class PaymentTransactionEvent(
    override val name: String,
    override val params: Map<String, String> = emptyMap(),
    private val description: String,
) : AnalyticsEvent() {

    object TransactionCreatingEvent : PaymentTransactionEvent(
        name = "payment_transaction_creating",
        description = "Создание платежной транзакции",
    ), ReportableEvent

    object TransactionCreationErrorEvent : PaymentTransactionEvent(
        name = "payment_transaction_creation_error",
        description = "Ошибка создания транзакции",
    ), ReportableEvent

    /**
     * The params map is built once from the constructor values, and the properties are vals, so
     * the map always matches the properties.
     */
    data class TransactionStatus(
        val prevStatus: String,
        val currentStatus: String,
        val transactionId: String,
    ) : PaymentTransactionEvent(
        name = "payment_transaction_status",
        params = mapOf(
            "prev_status" to prevStatus,
            "current_status" to currentStatus,
            "transaction_id" to transactionId,
        ),
        description = "Статус транзакции",
    ), ReportableEvent
}
