/*
 * Adds a payment summary header on top of the add-card form that the base view model already
 * provides. On construction it decodes the summary from a JSON string in saved state. It then
 * rebuilds the header whenever the user details flow emits, pairing the summary with the user's
 * avatar. Form updates from the base class are merged into the same State through updateUiState, which
 * subclasses can extend via reduceState. Click handlers open the currency, HTML and split-payment
 * screens and pass their arguments under fixed keys.
 */
package payment.cardinput

import androidx.lifecycle.SavedStateHandle
import app.addcard.AddCardViewModel
import app.addcard2.AddCardUiState
import app.cardbinding.CardBindingInteractor
import app.features.FeaturesFactoriesHolder
import app.cardformat.CardNumberFormatter
import app.cardformat.ExpirationDateFormatter
import app.cardformat.ExpirationDateParser
import app.cardformat.NetworkImageFacade
import app.cardformat.SecurityCodeTypeStringFacade
import app.metrica.MetricaReporter
import app.deeplinks.CashbackDeepLink as CurrencyListScreen
import navigation.OverlayRoute as HtmlScreen
import navigation.WebRoute as SplitPaymentScreen
import app.navigation2.Router
import app.navigation3.booleanArg
import app.navigation3.stringArg
import app.paymentmethods.CardsListUseCase
import app.prefs.NfcHintPrefs
import app.settings.CurrencyCode
import snackbar.Localizer
import app.state2.StoreConfig
import app.state2.collectIntents
import app.state2.emitState
import app.store.AuthFeature
import app.summary.SummaryItemStateView as SummaryItemState
import app.usecase3.executeUnit
import userdetails.GetUserDetailsUseCase
import app.validation.ValidationFacade
import com.yandex.pay.inapps.base.presentation.features.payment.SummaryState
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import payment.actions.CardInputDelegate
import payment.actions.CardInputFlowDelegate
import payment.actions.ReturnVariantDelegate

/**
 * The initial state has a null paymentPartState, so the header is absent until user details first
 * emit. Both updateUiState and the summary reducer build on the current State.
 */
internal abstract class PaymentPartViewModel(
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
  featuresFactoriesHolder: FeaturesFactoriesHolder,
  popupNfcHintCache: NfcHintPrefs,
  securityCodeTypeStringFacade: SecurityCodeTypeStringFacade,
  metrica: MetricaReporter,
  authFeature: AuthFeature,
  private val userDetailsUseCase: GetUserDetailsUseCase,
  private val snackbarDataEmitter: Localizer,
  private val loginSource: String,
) : AddCardViewModel<State>(
  storeConfig = storeConfig,
  router = router,
  initialState = State(
    paymentPartState = null,
    addCardUiState = AddCardUiState.initial(),
  ),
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
), CardInputDelegate, ReturnVariantDelegate,
  CardInputFlowDelegate {
  init {
    // Because this runs in init, a missing or malformed summary argument makes the view model
    // itself fail to construct.
    restoreArgs(handle = savedStateHandle)
  }

  private fun restoreArgs(handle: SavedStateHandle) {
    restoreSummaryState(handle = handle)
  }

  private fun restoreSummaryState(
    handle: SavedStateHandle,
  ) {
    // A missing key throws here, and a malformed JSON string throws from decodeFromString on the
    // next line.
    val summaryStateArg = handle.get<String>(PARAM_SUMMARY_STATE)
      ?: throw IllegalArgumentException("Not passed args, please provide SummaryState instance")
    val summaryState =
      Json.decodeFromString<SummaryState>(string = summaryStateArg)
    observeSummary(summary = summaryState)
  }

  // Rebuilds the payment part each time the user details are emitted.
  private fun observeSummary(summary: SummaryState) {
    collectIntents {
      // Each emission replaces paymentPartState as a whole. Null user details still show the
      // summary, only with a null avatar.
      userDetailsUseCase.executeUnit()
        .collect { userDetails ->
          emitState {
            state.copy(
              paymentPartState = PaymentPartState(
                summaryState = mapSummaryState(summary = summary),
                userAvatar = userDetails?.avatar?.image,
              ),
            )
          }
        }
    }
  }

  // The status is always NORMAL, with no logo and an empty features map. Merchant name, currency,
  // sum and item count are copied unchanged from the decoded summary.
  private fun mapSummaryState(
    summary: SummaryState,
  ): SummaryItemState {
    return SummaryItemState(
      summaryState = SummaryItemState.SummaryState.NORMAL,
      merchantName = summary.merchantName,
      currencyCode = summary.currencyCode,
      orderSum = summary.orderSum,
      isClickable = summary.isEnabled,
      selectedDiscountType = null,
      discountsMap = emptyMap(),
      countProducts = summary.countItems,
    )
  }

  override fun updateUiState(
    state: State,
    uiState: AddCardUiState,
  ): State {
    return reduceState(state = state, addCardUiState = uiState)
  }

  // By default this keeps paymentPartState and replaces only the form state. Overrides should
  // build on a copy so the header is not dropped.
  protected open fun reduceState(
    state: State,
    addCardUiState: AddCardUiState,
  ): State {
    return state.copy(
      addCardUiState = addCardUiState,
    )
  }

  // Logs in using the loginSource given to the constructor.
  override fun onLogin() = logSource(loginSource)

  // The currency goes to the list screen as its enum name in string form.
  override fun onCurrencyClick(currencyCode: CurrencyCode) {
    router.navigate(
      route = CurrencyListScreen::class.java,
      args = mapOf(
        PARAM_CURRENCY_CODE to stringArg(currencyCode.name),
      ),
    )
  }

  override fun onUrlClick(url: String) {
    router.navigate(
      route = HtmlScreen::class.java,
      args = mapOf(
        PARAM_URL to stringArg(url),
      ),
    )
  }

  override fun onSplitPaymentChanged(isSplit: Boolean) {
    router.navigate(
      route = SplitPaymentScreen::class.java,
      args = mapOf(
        PARAM_IS_SPLIT_PAYMENT to booleanArg(isSplit),
      ),
    )
  }

  companion object {
    /**
     * This key must match the one the caller uses when it stores the summary JSON in saved state.
     */
    private const val PARAM_SUMMARY_STATE = "summary"
    private const val PARAM_CURRENCY_CODE = "currency_code"
    private const val PARAM_URL = "url"
    private const val PARAM_IS_SPLIT_PAYMENT = "is_split_payment"
  }
}
