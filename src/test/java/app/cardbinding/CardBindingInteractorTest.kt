/*
 * Drives a full card binding through CardBindingInteractor against StandInNetwork's backend. A
 * logged-in user binds a card, the flow emits a Challenge with a bank page URL, the test fetches
 * that page once as a web view would, and the flow then ends in Success. The bound card is looked
 * up in the backend's record for that user by the returned id, and the interactor's bindingStates
 * must hold that same final state.
 */
package app.cardbinding

import app.auth.OAuthToken
import app.payment4.CardBindingState
import app.payment4.PaymentCard
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class CardBindingInteractorTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own network, which tearDown
     * closes.
     */
    private val binding = StandInCardBinding(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = binding.network.close()

    @Test
    fun `a card whose bank asks for 3-D Secure is bound once the bank's page has been passed`() = runBlocking {
        binding.network.session.login(OAuthToken("token-ivan"))
        // toList waits for the flow to complete, and the timeout turns a binding that never
        // finishes into a failure instead of a hang.
        val states = withTimeout(10_000) {
            binding.interactor.bindCard(PaymentCard("4000000000000002", "12", "30", "123")).onEachChallenge { URL(it).readText() }.toList()
        }

        assertTrue(states.toString(), states.any { it is CardBindingState.Challenge })
        val bound = states.last() as CardBindingState.Success
        assertEquals("0002", binding.network.backend.state.users.getValue("token-ivan").cards.single { it.id == bound.cardId.value }.last4)
        assertEquals(bound, binding.interactor.bindingStates.value)
    }

    /** Opens the bank's page, as the 3-D Secure screen's web view does, the first time it is asked for. */
    private fun kotlinx.coroutines.flow.Flow<CardBindingState>.onEachChallenge(open: (String) -> Unit) =
        kotlinx.coroutines.flow.flow {
            // Local to one collection, so only the first Challenge opens the page; every state,
            // including later Challenges, is still emitted downstream.
            var opened = false
            collect { state ->
                if (state is CardBindingState.Challenge && !opened) {
                    opened = true
                    open(state.url)
                }
                emit(state)
            }
        }
}
