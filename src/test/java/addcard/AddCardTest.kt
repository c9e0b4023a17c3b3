package addcard

import android.content.Context
import app.addcard2.AddCardButtonState
import app.addcard2.AddCardStep
import app.addcard2.AddCardUiState
import app.addcard2.LockMode
import app.auth.OAuthToken
import app.cardbinding.StandInCardBinding
import app.cardformat.CardNumberFormatter
import app.cardformat.ExpirationDateFormatter
import app.cardformat.ExpirationDateParser
import app.cardformat.NetworkImageFacade
import app.cardformat.SecurityCodeTypeStringFacade
import app.cards.CardsRepository
import app.coroutines.CoroutineDispatchers
import app.features.FeaturesFactoriesHolder
import app.navigation2.ScreenRoute
import app.navigation4.Session
import app.nfc2.NfcAvailabilityChecker
import app.nfc2.NfcStatusUseCase
import app.payment4.CardBindingState
import app.paymentmethods.CardsListUseCase
import app.paymentmethods.GetCardsStateUseCase
import app.prefs.NfcHintPrefs
import app.state2.StoreConfig
import app.store.AuthFeature
import app.validation.ValidationFacade
import card.input2.CardChallengeParams
import com.yandex.pay.inapps.core.navigation.bottomsheet.BottomSheetResult
import com.yandex.pay.inapps.feature.nfc.api.NfcFeature
import com.yandex.pay.inapps.feature.nfc.impl.NfcFeatureImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import snackbar.Localizer

@RunWith(RobolectricTestRunner::class)
class AddCardTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Supplies the card-binding interactor, the metrics and the network session. Its network is
     * closed in tearDown.
     */
    private val binding = StandInCardBinding(context)
    private val dispatchers = CoroutineDispatchers()
    /**
     * Under the SupervisorJob, one failing child doesn't cancel the store's other coroutines.
     * Cancelling the scope in tearDown stops everything the store launched.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private val store = AddCardStore(
        storeConfig = object : StoreConfig {
            override val scope = this@AddCardTest.scope
            override val dispatcher = Dispatchers.Default
        },
        router = NoNavigation,
        cardBindingInteractor = binding.interactor,
        validationFacade = ValidationFacade(),
        networkImageFacade = NetworkImageFacade(),
        cardNumberFormatter = CardNumberFormatter(),
        expirationDateFormatter = ExpirationDateFormatter(),
        expirationDateParser = ExpirationDateParser(),
        getCardsUseCase = CardsListUseCase(dispatchers, GetCardsStateUseCase(dispatchers, CardsRepository())),
        featuresFactoriesHolder = FeaturesFactoriesHolder(
            mapOf(NfcFeature::class.java to FeaturesFactoriesHolder.Factory {
                NfcFeatureImpl(NfcStatusUseCase(dispatchers, NfcAvailabilityChecker(context), binding.metrica))
            }),
        ),
        popupNfcHintCache = NfcHintPrefs(context.getSharedPreferences("nfc", Context.MODE_PRIVATE)),
        metrica = binding.metrica,
        securityCodeTypeStringFacade = SecurityCodeTypeStringFacade(),
        authFeature = object : AuthFeature {
            override fun update() {}
            // start returns an empty flow, so no auth result ever reaches the store.
            override fun start() = kotlinx.coroutines.flow.emptyFlow<login.AuthResult>()
        },
        snackbarDataEmitter = Localizer(),
    )

    @After
    fun tearDown() {
        scope.cancel()
        binding.network.close()
    }

    /**
     * Waits up to 5 seconds for the first state whose form passes check, then returns that form.
     * The store updates on another dispatcher, so reading state right after an update call could
     * still show the old form. If no such state comes, withTimeout throws and the test fails.
     */
    private suspend fun awaitForm(check: (AddCardUiState) -> Boolean): AddCardUiState =
        withTimeout(5_000) { store.store.state.first { check(it.addCardUiState) } }.addCardUiState

    @Test
    fun `a wrong number is refused, and a filled card is bound and locks the form`() = runBlocking {
        binding.network.session.login(OAuthToken("token-ivan"))

        // format returns a nullable value, and !! fails the test at once if it is null. This
        // number fails validation: the field shows the invalid-number message and the button stays
        // idle.
        store.updateCardNumber(CardNumberFormatter().format("5555555555555555")!!)
        // Waiting for a non-empty number confirms that the store took the update before its state
        // is checked.
        val refused = awaitForm { it.cardDetails.cardNumberField.cardNumber.value.isNotEmpty() }
        assertEquals(AddCardButtonState.ButtonIdle, refused.buttonState)
        assertEquals(
            CardChallengeParams.ShownState(app.ui.R.string.cardinput_card_number_invalid_message),
            refused.cardDetails.cardNumberField.validationStatus,
        )

        // An already spaced, valid number makes the button offer the move to the details step.
        store.updateCardNumber("5555 5555 5555 4444")
        val next = awaitForm { it.buttonState is AddCardButtonState.FlowToDetailsButton }
        (next.buttonState as AddCardButtonState.FlowToDetailsButton).action()
        awaitForm { it.step == AddCardStep.SubmittingStep }
        store.updateExpirationDate("1230")
        store.updateCvv("123")
        // With a valid number, expiry and CVV, the add button turns enabled while the step stays
        // SubmittingStep.
        val filled = awaitForm { (it.buttonState as? AddCardButtonState.AddCardButton)?.isEnabled == true }
        assertEquals(AddCardStep.SubmittingStep, filled.step)

        // The test binds the card itself through the shared interactor, using the store's card
        // data. last() waits for the flow to finish, and its final state must be Success.
        val bound = binding.interactor.bindCard(store.getPaymentCard()).last()
        val cardId = (bound as CardBindingState.Success).cardId
        // single fails unless the backend holds exactly one card with that id, and that card must
        // end in 4444.
        assertEquals("4444", binding.network.backend.state.users.getValue("token-ivan").cards.single { it.id == cardId.value }.last4)
        // The store is expected to follow the binding made through the shared interactor and move
        // to CardBinding with user actions locked. States whose button is hidden are skipped.
        val locked = awaitForm { it.step == AddCardStep.CardBinding(LockMode.LOCK_USER_ACTIONS) && it.buttonState !is AddCardButtonState.ButtonHidden }
        // While the form is locked, the add button stays shown but disabled.
        assertEquals(false, (locked.buttonState as AddCardButtonState.AddCardButton).isEnabled)
    }

    /**
     * Every call does nothing, so navigation requests from the store have no effect.
     */
    private object NoNavigation : Session {
        override fun navigateToRoute(key: Class<*>, argument: String?, navOptions: androidx.navigation.NavOptions?, routeParams: Map<String, Any?>) {}
        override fun navigateToActionId(actionId: Int, destArgs: android.os.Bundle?, navOptions: androidx.navigation.NavOptions?) {}
        override fun popUpTo(actionId: Int) {}
        override fun navigateToDestination(key: Class<*>, routeParams: Map<String, Any?>, navOptions: androidx.navigation.NavOptions?) {}
        override fun returnResult(result: BottomSheetResult) {}
        override fun navigateToScreen(screenRoute: ScreenRoute) {}
        override fun navigateReplace(key: Class<*>, navOptions: androidx.navigation.NavOptions?) {}
        override fun popToRoot() {}
        override fun goBack() {}
    }
}
