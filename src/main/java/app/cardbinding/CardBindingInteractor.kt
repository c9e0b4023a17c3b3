/*
 * Binds a new card: encrypts it with the vault's key, creates the binding, verifies it for a
 * purchase token and follows the binding's check until the vault has bound the card, through the
 * bank's 3-D Secure page when it asks for one. bind gives the check's own events; bindCard gives the
 * binding's course as CardBindingState and keeps the latest one in bindingStates, which every card
 * form of the flow follows; events() repeats the check's events to the 3-D Secure screen, with the
 * bound card once it is known. One instance serves one card flow.
 */
package app.cardbinding

import app.cards.BindRequestExecutor
import app.cards.CardBindingUseCase
import app.cards.CardRequestInteractor
import app.cards.RsaCardEncryptor
import app.payment4.CardBindingState
import app.payment4.PaymentCard
import app.payment4.PaymentEvent
import app.payments2.CardId
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class CardBindingInteractor internal constructor(
    private val cardEncryptor: RsaCardEncryptor,
    private val bindRequestExecutor: BindRequestExecutor,
    private val cardRequestInteractor: CardRequestInteractor,
    private val cardBindingUseCase: CardBindingUseCase,
) {
    private val states = MutableStateFlow<CardBindingState>(CardBindingState.Initial)
    private val paymentEvents = MutableSharedFlow<PaymentEvent>(replay = 1, extraBufferCapacity = 8)

    val bindingStates: StateFlow<CardBindingState> = states.asStateFlow()

    fun events(): Flow<PaymentEvent> = paymentEvents

    /** The check's events for [card]: Loading first, then the vault's answers. Failures end the flow. */
    fun bind(card: PaymentCard): Flow<PaymentEvent> = flow {
        emit(PaymentEvent.Loading)
        val encrypted = cardEncryptor.run(card).getOrThrow()
        val bindingId = bindRequestExecutor.run(encrypted).getOrThrow()
        val purchaseToken = cardRequestInteractor.run(bindingId).getOrThrow()
        emitAll(cardBindingUseCase.asFlow(purchaseToken))
    }

    fun bindCard(card: PaymentCard): Flow<CardBindingState> = flow {
        emit(CardBindingState.Start)
        bind(card).collect { event ->
            paymentEvents.emit(event)
            when (event) {
                is PaymentEvent.Failure -> emit(CardBindingState.Challenge(event.redirectUrl))
                is PaymentEvent.Finished -> emit(CardBindingState.Completed)
                is PaymentEvent.Success -> {
                    val cardId = CardId(event.cardKey.value)
                    paymentEvents.emit(PaymentEvent.CardSelected(cardId, "•• ${card.cardNumber.takeLast(4)}"))
                    emit(CardBindingState.Success(cardId))
                }
                is PaymentEvent.Loading -> emit(CardBindingState.Loading)
                else -> Unit
            }
        }
    }.catch { error ->
        if (error is CancellationException) throw error
        emit(CardBindingState.Failed(error))
    }.onEach { state ->
        states.value = state
    }.onCompletion { cause ->
        if (cause is CancellationException && states.value !is CardBindingState.Success) {
            states.value = CardBindingState.Cancelled
        }
    }
}
