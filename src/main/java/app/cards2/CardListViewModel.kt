/*
 * Drives the card list screen: it shows placeholders first, then streams card lists from the use
 * case into state, and forwards card selection and back navigation. The init block starts
 * observation, so the list fills without any caller action. A load error is logged and ends that
 * stream, leaving the last state in place.
 */
package app.cards2

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import app.navigation5.Router
import app.payment4.UserCard
import app.paymentmethods.CardsCountProvider
import app.paymentmethods.CardsListUseCase
import app.paymentmethods.SetDefaultPaymentMethodUseCase
import app.state2.StoreConfig
import app.state2.collectIntents
import app.state2.emitState
import ui.mvi.RouterViewModel
import app.usecase3.executeUnit
import cards.CardListAdapter
import kotlinx.coroutines.flow.catch
import navigation.TabRoute
import resources.SnackbarViewIds
import viewmodel.ViewModelArgs

internal class CardListViewModel(
    storeConfig: StoreConfig,
    savedStateHandle: SavedStateHandle,
    router: Router,
    private val getCardsUseCase: CardsListUseCase,
    private val selectCardUseCase: SetDefaultPaymentMethodUseCase,
    getCurrentCardsSizeUseCaseMy: CardsCountProvider,
) : RouterViewModel<CardListUiState, CardListViewModel.CardListAction>(
    initialState = CardListUiState.withPlaceholders(getCurrentCardsSizeUseCaseMy.getCardsCount() ?: 1),
    storeConfig = storeConfig,
    router = router,
) {

    init {
        observeCards()
    }

    fun openAddCard() {
        router.navigate(route = TabRoute::class.java, args = mapOf("start_destination_id" to SnackbarViewIds.cardsTab))
    }

    /** The tapped card is already the payment's card, so confirming only returns to the payment. */
    fun approveCardSelection() {
        goBack()
    }

    fun onBackClick() {
        collectIntents {
            router.goBack()
        }
    }

    fun onCardSelected(userCard: UserCard) {
        collectIntents {
            // Sends the tapped card's id to the default-method use case.
            selectCardUseCase.run(userCard.id)
        }
    }

    private fun observeCards() {
        collectIntents {
            getCardsUseCase.executeUnit()
                .catch { e ->
                    Log.e("CardListViewModel", e.message.toString())
                }
                .collect { cards ->
                    emitState { state.copy(cards = cards.toListItems()) }
                }
        }
    }

    /**
     * Non-empty input maps each card to a CardItem and appends one AddNewCardItem, so two cards
     * give three rows; null or empty input gives no rows.
     */
    private fun List<UserCard>?.toListItems(): List<CardListAdapter.CardListItem> {
        return if (!isNullOrEmpty()) {
            val result = mutableListOf<CardListAdapter.CardListItem>()
            val cards = map { card -> CardListAdapter.CardListItem.Card(card) }
            result.addAll(cards)
            result.add(CardListAdapter.CardListItem.AddNewCardItem)
            result
        } else {
            listOf()
        }
    }

    companion object

    interface CardListAction : ViewModelArgs.ScreenDependencies
}
