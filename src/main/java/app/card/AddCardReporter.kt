/*
 * Turns a stream of add-card states into analytics events and sends each new one through the
 * metrica reporter. One timer, started on the first non-Idle state, supplies the elapsed values.
 * An event is dropped when its name matches the previous one.
 */
package app.card

import analytics.event.AddCardChallengeEvent
import analytics.event.AddCardEvent
import analytics.event.AddCardFinishedEvent
import analytics.event.AddCardLoadingEvent
import analytics.event.AddCardStartEvent
import app.clock.Clock
import app.metrica.MetricaReporter
import app.payment4.AddCardState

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
        state: AddCardState,
        clock: Clock,
    ): AddCardEvent? {
        return when (state) {
            is AddCardState.Success,
            is AddCardState.Completed,
            -> AddCardFinishedEvent(true, clock.elapsed().p())
            
            is AddCardState.Failed,
            -> AddCardFinishedEvent(false, clock.elapsed().p())
            
            // Idle yields no event, so onAddCardState returns before sending or recording
            // anything.
            AddCardState.Idle,
            -> null
            
            AddCardState.Loading,
            -> AddCardLoadingEvent(clock.elapsed().p())
            
            AddCardState.Start,
            -> AddCardStartEvent.instance
            
            is AddCardState.Challenge,
            -> AddCardChallengeEvent(clock.elapsed().p())
        }
    }
    
    fun onAddCardState(
        addCardState: AddCardState,
    ) {
        // A leading Idle leaves the timer unstarted, and Idle states never send an event.
        if (cardState == null && lastEvent == null && addCardState != AddCardState.Idle) {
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
