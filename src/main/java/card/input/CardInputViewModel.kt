/*
 * Provides the view model for the card input screen by passing every injected dependency unchanged
 * to PaymentPartViewModel and fixing its tag. Any validation, formatting, binding or navigation it
 * performs comes from that parent class, because this class declares no methods or state of its
 * own. It adds only the Callbacks interface and an empty companion object.
 */
package card.input

import app.cardbinding.CardBindingInteractor
import viewmodel.ViewModelArgs
import androidx.lifecycle.SavedStateHandle
import app.metrica.MetricaReporter
import app.navigation4.Session
import app.paymentmethods.CardsListUseCase
import app.prefs.NfcHintPrefs
import app.state2.StoreConfig
import app.store.AuthFeature
import userdetails.GetUserDetailsUseCase
import snackbar.Localizer
import app.cardformat.CardNumberFormatter
import app.cardformat.ExpirationDateFormatter
import app.cardformat.ExpirationDateParser
import app.cardformat.NetworkImageFacade
import app.cardformat.SecurityCodeTypeStringFacade
import app.validation.ValidationFacade
import payment.cardinput.PaymentPartViewModel
import app.features.FeaturesFactoriesHolder

/**
 * No constructor parameter is stored here. Each one is forwarded by name to the parent, so adding
 * or removing a dependency means changing both this list and the argument list below. The tag is a
 * string literal, so renaming the class leaves it unchanged.
 */
internal class CardInputViewModel(
    storeConfig: StoreConfig,
    router: Session,
    savedStateHandle: SavedStateHandle,
    cardBindingInteractor: CardBindingInteractor,
    validationFacade: ValidationFacade,
    networkImageFacade: NetworkImageFacade,
    cardNumberFormatter: CardNumberFormatter,
    expirationDateFormatter: ExpirationDateFormatter,
    expirationDateParser: ExpirationDateParser,
    getCardsUseCase: CardsListUseCase,
    getUserDetailsUseCase: GetUserDetailsUseCase,
    featuresFactoriesHolder: FeaturesFactoriesHolder,
    popupNfcHintCache: NfcHintPrefs,
    metrica: MetricaReporter,
    authFeature: AuthFeature,
    securityCodeTypeStringFacade: SecurityCodeTypeStringFacade,
    snackbarDataEmitter: Localizer,
) : PaymentPartViewModel(
    storeConfig = storeConfig,
    router = router,
    savedStateHandle = savedStateHandle,
    cardBindingInteractor = cardBindingInteractor,
    validationFacade = validationFacade,
    networkImageFacade = networkImageFacade,
    cardNumberFormatter = cardNumberFormatter,
    expirationDateFormatter = expirationDateFormatter,
    expirationDateParser = expirationDateParser,
    getCardsUseCase = getCardsUseCase,
    userDetailsUseCase = getUserDetailsUseCase,
    featuresFactoriesHolder = featuresFactoriesHolder,
    popupNfcHintCache = popupNfcHintCache,
    securityCodeTypeStringFacade = securityCodeTypeStringFacade,
    metrica = metrica,
    authFeature = authFeature,
    snackbarDataEmitter = snackbarDataEmitter,
    loginSource = "CardInputViewModel",
) {

    // Adds no members to ViewModelArgs.ScreenDependencies and only gives that type a name scoped
    // to this screen.
    interface Callbacks : ViewModelArgs.ScreenDependencies



    companion object {

    }

}
