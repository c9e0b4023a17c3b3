/*
 * Turns a stream of add-card states into analytics events and sends each new one through the
 * metrica reporter. One timer, started on the first non-Initial state, supplies the elapsed values.
 * An event is dropped when its name matches the previous one.
 */
package app.card

import analytics.event.AddCardEvent
import app.clock.Clock
import app.metrica.MetricaReporter
import app.payment4.CardBindingState

class AddCardReporter(
    private val metrica: MetricaReporter,
) {
    
    /**
     * Null until the first non-Idle state arrives. Neither this nor lastEvent is cleared here, so
     * the timer covers every later state.
     */
    private var cardState: Clock? = null
    
    @Volatile
    private var lastEvent: AddCardEvent? = null
    
    private fun mapToEvent(
        state: CardBindingState,
        clock: Clock,
    ): AddCardEvent? {
        return when (state) {
            is CardBindingState.Success,
            is CardBindingState.Completed,
            -> AddCardEvent.Finished(true, clock.elapsed().inWholeMilliseconds)
            
            is CardBindingState.Failed,
            is CardBindingState.Cancelled,
            -> AddCardEvent.Finished(false, clock.elapsed().inWholeMilliseconds)
            
            // Initial, and a form that asks the user for more, yield no event, so onAddCardState
            // returns before sending or recording anything.
            CardBindingState.Initial,
            is CardBindingState.BillingContactsRequired,
            CardBindingState.VerificationRequired,
            -> null
            
            CardBindingState.Loading,
            -> AddCardEvent.AddCardLoadingEvent(clock.elapsed().inWholeMilliseconds)
            
            CardBindingState.Start,
            -> AddCardEvent.AddCardStartEvent
            
            is CardBindingState.Challenge,
            -> AddCardEvent.AddCardChallengeEvent(clock.elapsed().inWholeMilliseconds)
        }
    }
    
    fun onAddCardState(
        addCardState: CardBindingState,
    ) {
        // A leading Initial leaves the timer unstarted, and Initial states never send an event.
        if (cardState == null && lastEvent == null && addCardState != CardBindingState.Initial) {
            cardState = Clock.start()
        }
        
        val clock = cardState ?: return
        val event = mapToEvent(addCardState, clock) ?: return
        // Example: Loading, Loading, Success sends only one loading event and then the finished
        // event.
        if (lastEvent != null && lastEvent?.name == event.name) return
        lastEvent = event
        
        metrica.sendEvent(event)
    }
}
