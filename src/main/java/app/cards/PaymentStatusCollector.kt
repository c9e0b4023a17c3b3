/*
 * Maps each polled card binding status response to a polling decision, emitting payment events to
 * the given collector along the way. Only a "success" status ends polling with Done. Every other
 * status returns Retry, though "wait_for_notification" may emit an event first.
 */
package app.cards

import app.payment4.PaymentEvent
import app.payments2.CardKey
import kotlinx.coroutines.flow.FlowCollector
import network.models.CheckCardBindingResponseDto
import polling.PollingStep

internal class PaymentStatusCollector(
    private val collector: FlowCollector<PaymentEvent>,
) : suspend (CheckCardBindingResponseDto) -> PollingStep {

    override suspend fun invoke(response: CheckCardBindingResponseDto): PollingStep {
        return process(response)
    }

    private suspend fun process(response: CheckCardBindingResponseDto): PollingStep {
        // Any status other than the two named ones, including an unknown one, keeps polling
        // without emitting anything.
        return when (response.status) {
            "success" ->
                handleSuccess(response)

            "wait_for_notification" -> {
                handleResult(response)
                PollingStep.Retry
            }

            else ->
                PollingStep.Retry
        }
    }

    private suspend fun handleResult(response: CheckCardBindingResponseDto) {
        // A 3DS status of "success" or "failed" emits Finished. Otherwise Failure is emitted only
        // when a redirect URL is present, carrying that URL and an empty list.
        when (response.status3ds) {
            "success",
            "failed" ->
                collector.emit(PaymentEvent.Finished)

            else ->
                response.redirectUrl?.let { collector.emit(PaymentEvent.Failure(it, emptyList())) }
        }
    }

    private suspend fun handleSuccess(response: CheckCardBindingResponseDto): PollingStep {
        // A success response without a card id throws an IllegalArgumentException here, before any
        // event is emitted.
        val cardId = requireNotNull(response.cardId)
        val cardKey = buildCardKey(cardId)
        collector.emit(PaymentEvent.Success(cardKey))
        return PollingStep.Done
    }

    private fun buildCardKey(t: String): CardKey {
        // For example, an id "123" gives CardKey("card-x123").
        return CardKey("card-x$t")
    }
}
