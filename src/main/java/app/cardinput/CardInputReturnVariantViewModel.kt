/*
 * A screen view model with no behaviour of its own. It takes the full set of card-input
 * collaborators and hands each one unchanged to PaymentPartViewModel through named arguments,
 * adding only the fixed filterVm string "CardInputReturnVariantViewModel". All state, validation
 * and navigation therefore come from the base class.
 */
package app.cardinput

import androidx.lifecycle.SavedStateHandle
import app.metrica.MetricaReporter
import app.navigation5.Router
import app.paymentmethods.CardsListUseCase
import app.prefs.NfcHintPrefs
import app.state2.StoreConfig
import app.store.AuthFeature
import app.cardbinding.CardBindingInteractor
import app.cardformat.CardNumberFormatter
import app.cardformat.ExpirationDateFormatter
import app.cardformat.ExpirationDateParser
import app.cardformat.NetworkImageFacade
import app.cardformat.SecurityCodeTypeStringFacade
import app.features.FeaturesFactoriesHolder
import payment.cardinput.PaymentPartViewModel
import snackbar.Localizer
import userdetails.GetUserDetailsUseCase
import app.validation.ValidationFacade
import viewmodel.ViewModelArgs

/**
 * Each parameter maps one-to-one onto a base-class argument, and one is renamed on the way:
 * featuresFactoriesHolder becomes featuresFactoriesSharedFactory. Adding or renaming a parameter
 * means keeping this mapping in step with the base constructor.
 */
internal class CardInputReturnVariantViewModel(
    storeConfig: StoreConfig,
    router: Router,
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
    featuresFactoriesHolder = featuresFactoriesHolder,
    popupNfcHintCache = popupNfcHintCache,
    securityCodeTypeStringFacade = securityCodeTypeStringFacade,
    metrica = metrica,
    authFeature = authFeature,
    userDetailsUseCase = getUserDetailsUseCase,
    snackbarDataEmitter = snackbarDataEmitter,
    loginSource = "CardInputReturnVariantViewModel",
) {

    // Declares no members; it only gives this screen's dependency set its own type under
    // ViewModelArgs.ScreenDependencies.
    interface Dependencies : ViewModelArgs.ScreenDependencies

    // Empty, and internal, so it is reachable only inside this module.
    internal companion object
}
