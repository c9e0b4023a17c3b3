/*
 * Configures the add-card store for a single card. It passes its collaborators straight to
 * AddCardViewModel and starts from AddCardUiState.initial() wrapped in SingleAddCardState. It also
 * tells the base how to fold a new UI state into that wrapper. snackbarDataEmitter is the only
 * dependency it keeps for itself.
 */
package addcard

import app.addcard.AddCardViewModel
import app.addcard.SingleAddCardState
import app.addcard2.AddCardUiState
import app.store.AuthFeature
import app.cardbinding.CardBindingInteractor
import app.paymentmethods.CardsListUseCase
import app.features.FeaturesFactoriesHolder
import app.cardformat.CardNumberFormatter
import app.cardformat.ExpirationDateFormatter
import app.cardformat.ExpirationDateParser
import app.cardformat.NetworkImageFacade
import app.cardformat.SecurityCodeTypeStringFacade
import app.metrica.MetricaReporter
import app.navigation4.Session
import app.prefs.NfcHintPrefs
import snackbar.Localizer
import app.state2.StoreConfig
import app.validation.ValidationFacade
import viewmodel.ViewModelArgs

class AddCardStore(
    storeConfig: StoreConfig,
    router: Session,
    cardBindingInteractor: CardBindingInteractor,
    validationFacade: ValidationFacade,
    networkImageFacade: NetworkImageFacade,
    cardNumberFormatter: CardNumberFormatter,
    expirationDateFormatter: ExpirationDateFormatter,
    expirationDateParser: ExpirationDateParser,
    getCardsUseCase: CardsListUseCase,
    featuresFactoriesHolder: FeaturesFactoriesHolder,
    popupNfcHintCache: NfcHintPrefs,
    metrica: MetricaReporter,
    securityCodeTypeStringFacade: SecurityCodeTypeStringFacade,
    authFeature: AuthFeature,
    private val snackbarDataEmitter: Localizer,
) : AddCardViewModel<SingleAddCardState>(
    storeConfig = storeConfig,
    router = router,
    initialState = SingleAddCardState(AddCardUiState.initial()),
    featuresFactoriesHolder = featuresFactoriesHolder,
    authFeature = authFeature,
    cardBindingInteractor = cardBindingInteractor,
    validationFacade = validationFacade,
    networkImageFacade = networkImageFacade,
    cardNumberFormatter = cardNumberFormatter,
    expirationDateFormatter = expirationDateFormatter,
    expirationDateParser = expirationDateParser,
    getCardsUseCase = getCardsUseCase,
    popupNfcHintCache = popupNfcHintCache,
    metrica = metrica,
    securityCodeTypeStringFacade = securityCodeTypeStringFacade,
) {

    /**
     * Returns a copy with only addCardUiState replaced and the rest of the current
     * SingleAddCardState unchanged, so the base can apply each UI update without mutating the
     * previous state object.
     */
    override fun updateUiState(state: SingleAddCardState, uiState: AddCardUiState) =
        state.copy(addCardUiState = uiState)

    /**
     * Ties this store to ViewModelArgs.StoreFactory and declares nothing of its own.
     */
    interface Dependencies : ViewModelArgs.StoreFactory
}
