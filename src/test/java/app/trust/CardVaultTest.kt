package app.trust

import app.auth.OAuthToken
import app.cards.RsaCardEncryptor
import app.coroutines.CoroutineDispatchers
import app.payment4.PaymentCard
import app.contacts2.CardsRequest
import app.payments2.CardBindingId
import app.payments2.PurchaseToken
import kotlinx.coroutines.runBlocking
import network.models.CheckCardBindingRequestDto
import network.models.NewCardBindingRequestDto
import network.models.VerifyBindingRequestDto
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import payment.di.StandInNetwork
import payment.dto.SuppplyPaymentDataRequestDto
import payment.requests.SupplyPaymentDataRequest
import polling.PollingStep

@RunWith(RobolectricTestRunner::class)
class CardVaultTest {

    private val network = StandInNetwork(RuntimeEnvironment.getApplication())
    private val token = "token-ivan"
    private val serviceToken = network.trustEnvironment.serviceToken

    @After
    fun tearDown() = network.close()

    @Test
    fun `a new card is bound, checked until bound and then listed, and paying with it ends not paid`() = runBlocking {
        network.session.login(OAuthToken(token))
        val card = RsaCardEncryptor(RuntimeEnvironment.getApplication(), network.trustEnvironment, CoroutineDispatchers())
            .run(PaymentCard("4111111111111111", "12", "30", "123")).getOrThrow()
        // The binding is created from the encrypted data and the key id of the encryptor's result.
        val binding = network.trust.newCardBinding(
            token, serviceToken, NewCardBindingRequestDto(card.encryptedData, card.keyId, serviceToken.value, 225)
        ).getOrThrow().bindingData.id
        // Verifying the binding by its id returns the purchase token that both the check and the
        // payment use.
        val purchase = network.mobilePayment.loadWithOptions(
            "1001", token, serviceToken, VerifyBindingRequestDto(CardBindingId(binding))
        ).getOrThrow().purchaseToken

        val checks = mutableListOf<String?>()
        // The callback records each status and stops polling on "success"; any other status asks
        // for another check.
        val bound = network.trust.checkCardBinding(token, serviceToken, CheckCardBindingRequestDto(PurchaseToken(purchase))) {
            checks += it.status
            if (it.status == "success") PollingStep.Done else PollingStep.Retry
        }.getOrThrow()

        // A single check was enough, because the first answer was already success.
        assertEquals(listOf("success"), checks)
        val cards = network.api.getCards(CardsRequest()).getOrThrow().cards
        // The listed card's id is "card-x" followed by the card id returned by the check.
        assertTrue(cards.any { it.id.value == "card-x${bound.cardId}" })
        // The card list request is logged as get_payment_methods.
        assertEquals(listOf("new_card_binding", "verify_card_binding", "check_card_binding", "get_payment_methods"), network.logged)

        val newCard = SuppplyPaymentDataRequestDto.NewCard("new_card", "data-token", "cvn-token", isBindCard = true)
        val paid = network.mobilePayment.loadRequest(
            SupplyPaymentDataRequest(serviceToken, "1001", SuppplyPaymentDataRequestDto(purchase, newCard), token)
        ).getOrThrow()
        // Paying with new card data comes back failed with AUTHORIZATION_REJECT.
        assertEquals("failed", paid.status)
        assertEquals("AUTHORIZATION_REJECT", paid.errorCode)
    }
}
