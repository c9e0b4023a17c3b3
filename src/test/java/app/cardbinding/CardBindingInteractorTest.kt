package app.cardbinding

import app.auth.OAuthToken
import app.payment4.CardBindingState
import app.payment4.PaymentCard
import app.payments2.CardId
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CardBindingInteractorTest {

    private val binding = StandInCardBinding(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = binding.network.close()

    @Test
    fun `a card is encrypted for the vault, bound and listed with its digits`() = runBlocking {
        binding.network.session.login(OAuthToken("token-ivan"))
        val states = binding.interactor.bindCard(PaymentCard("2200000000000004", "12", "2030", "123")).toList()

        val cardId = (states.last() as CardBindingState.Success).cardId
        assertEquals(listOf(CardBindingState.Start, CardBindingState.Loading, CardBindingState.Success(cardId)), states)
        val card = binding.network.backend.state.users.getValue("token-ivan").cards.single { it.id == cardId.value }
        assertEquals(listOf("0004", "MIR", "12", "2030"), listOf(card.last4, card.network, "${card.month}", "${card.year}"))
        assertEquals(CardBindingState.Success(cardId), binding.interactor.bindingStates.value)
    }
}
