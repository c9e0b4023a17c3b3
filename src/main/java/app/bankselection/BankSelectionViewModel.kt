/*
 * Drives a bank-selection screen: it turns the shared banks state plus a search text into screen
 * state, and on a tap opens the chosen bank's app with a saved QR URL. The search text goes into
 * textFlow, and observeStore combines it with the repository state. Every change of either value
 * rebuilds the popular list and the letter-grouped list through updateBanks. A successful launch
 * posts the bank id as the router result, and back navigation posts Cancelled. Analytics events
 * are sent on show, on tap and for the launch outcome.
 */
package app.bankselection

import androidx.lifecycle.SavedStateHandle
import app.banks.BankItem
import app.banks2.BanksViewModel
import app.device.DeviceCapabilities
import app.formatting.toLanguage
import strings.CoreStrings
import app.locale.LocaleInfo
import app.metrica.BankSelectionEvent
import app.metrica.MetricaReporter
import app.navigation4.Session as Router
import app.paymentmethods2.AvailableBanksStore
import app.settings.AppSettings
import snackbar.SnackbarData
import snackbar.Localizer as SnackbarDataEmitter
import app.state2.EffectScope
import app.state2.StoreConfig
import app.state2.collectIntents as collectStore
import app.state2.emitState as dispatchStateIncremental
import viewmodel.ViewModelArgs
import bank.launch.BankIntentLauncher
import bank.selection.BankSelectionItem
import banks.model.AvailablePaymentsBank
import com.yandex.pay.inapps.base.presentation.features.payment.sbp.SelectedBankIdResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import ui.mvi.RouterViewModel

/**
 * The initial state is built synchronously from the repository's current value, so the screen has
 * content before the store collector first runs.
 */
internal class BankSelectionViewModel(
    private val savedStateHandle: SavedStateHandle,
    storeConfig: StoreConfig,
    override val router: Router,
    private val availablePaymentsBanksMiddleware: AvailableBanksStore,
    private val availablePaymentsBanksRepository: BanksViewModel,
    private val snackbarDataEmitter: SnackbarDataEmitter,
    private val metricaReporter: MetricaReporter,
    private val bankLauncher: BankIntentLauncher,
) : RouterViewModel<BankSelectionState, Any>(
    initialState = BankSelectionState.fromRepositoryState(availablePaymentsBanksRepository.state.value),
    storeConfig = storeConfig,
    router = router,
) {

    interface Callbacks : ViewModelArgs.ScreenDependencies

    /**
     * Starts empty, so combine can emit as soon as the repository state is available. Empty text
     * matches every bank, because contains("") is true, and it also keeps the popular list
     * visible.
     */
    private val textFlow = MutableStateFlow("")

    private fun observeStore() {
        collectStore {
            // The lambda runs for each new value of either flow and pairs it with the latest value
            // of the other.
            textFlow.combine(availablePaymentsBanksRepository.state) { text, banksState ->
                when (banksState) {
                    is BanksViewModel.BanksState.BanksLoaded -> updateBanks(banksState, text)
                    BanksViewModel.BanksState.LoadingBanks -> dispatchLoading()
                    BanksViewModel.BanksState.IdleBanks,
                    BanksViewModel.BanksState.FailedBanks -> dispatchError()
                }
            }.collect()
        }
    }

    private suspend fun EffectScope<BankSelectionState, Any>.dispatchError() {
        dispatchStateIncremental { state.copy(mainState = BankSelectionState.MainState.ERROR) }
    }

    private suspend fun EffectScope<BankSelectionState, Any>.dispatchLoading() {
        dispatchStateIncremental { state.copy(mainState = BankSelectionState.MainState.LOADING) }
    }

    /**
     * Группирует найденные по тексту банки по первой букве названия;
     * популярные банки показываются, только пока текст поиска пуст.
     */
    private suspend fun EffectScope<BankSelectionState, Any>.updateBanks(
        banksState: BanksViewModel.BanksState.BanksLoaded,
        text: String
    ) {
        // HashMap keeps no key order, so the letter groups reach the state in the map's iteration
        // order, not alphabetically.
        val banksByLetter = HashMap<String, MutableList<BankItem.Item>>()
        val currentDisplayLanguage = AppSettings.language.toLanguage()

        banksState.banksSet.forEach { bank ->
            val matchingLanguage = detectMatchingLanguage(bank, text) ?: return@forEach
            val primaryFirstLetter = getFirstLetter(bank.data, currentDisplayLanguage)
            val alternateFirstLetter = getFirstLetter(bank.data, matchingLanguage)

            // The display-language name wins if it is non-empty. Example: with display RU, an
            // empty memberNameRus, memberName "Alfa" and text "al", the match is EN and the
            // primary letter is null. The bank is then listed under "A" with its English name. If
            // the letter is null, the bank is left out at the next step.
            val (firstLetter, bankData) = when {
                primaryFirstLetter != null -> primaryFirstLetter to createBankItem(bank, currentDisplayLanguage)
                alternateFirstLetter != null -> alternateFirstLetter to createBankItem(bank, matchingLanguage)
                else -> null to createBankItem(bank, currentDisplayLanguage)
            }
            firstLetter?.let { letter ->
                banksByLetter.getOrPut(letter) { mutableListOf() }.add(bankData)
            }
        }

        // Both lists are replaced on every run rather than merged. The popular list becomes null
        // as soon as any search text is present.
        dispatchStateIncremental {
            state.copy(
                mainState = BankSelectionState.MainState.BANKS,
                popularBanksList = if (text.isEmpty()) banksState.popularBanksSet.map { createBankItem(it, currentDisplayLanguage) } else null,
                banksByLetterContractList = banksByLetter.map { (letter, banks) ->
                    BankSelectionItem.Item(titleLetter = letter, banksList = banks)
                }
            )
        }
    }

    /**
     * Builds the UI item with the name for the given language, while the id and subscription flag
     * come from the same bank data. The logo is null when the bank has none.
     */
    private fun createBankItem(
        bank: AvailablePaymentsBank,
        language: LocaleInfo
    ): BankItem.Item =
        BankItem.Item(
            bankMemberId = BankItem.Item.Id(bank.data.memberId.id),
            logoUrl = bank.bankLogo?.circleLogo,
            bankName = when (language) {
                LocaleInfo.RU -> bank.data.memberNameRus
                LocaleInfo.EN -> bank.data.memberName
            },
            isSubscribeAvailable = bank.data.isTokenSubscribeSupported
        )

    /**
     * Returns null for an empty name. Otherwise it returns the first character uppercased as a
     * String, so "сбер" gives "С".
     */
    private fun getFirstLetter(data: AvailablePaymentsBank.BankData, language: LocaleInfo): String? {
        val firstChar = when (language) {
            LocaleInfo.RU -> data.memberNameRus.firstOrNull()
            LocaleInfo.EN -> data.memberName.firstOrNull()
        }
        return firstChar?.toString()?.uppercase()
    }

    /**
     * Matching is a case-insensitive substring test. A null result means the bank is hidden from
     * the current search.
     */
    private fun detectMatchingLanguage(
        bank: AvailablePaymentsBank,
        text: String
    ): LocaleInfo? {
        if (bank.data.memberName.contains(text, ignoreCase = true)) return LocaleInfo.EN
        if (bank.data.memberNameRus.contains(text, ignoreCase = true)) return LocaleInfo.RU
        return null
    }

    /**
     * The tap event is sent first. Each of the three guards shows a snackbar and stops, and the
     * router result is set only after the bank app launch succeeds.
     */
    fun onBankSelected(id: String) {
        collectStore {
            metricaReporter.sendEvent(BankSelectionEvent.BankTapped)

            // The repository has to hold loaded banks
            val banksState = availablePaymentsBanksRepository.state.value
            if (banksState !is BanksViewModel.BanksState.BanksLoaded) {
                snackbarDataEmitter.emit(SnackbarData.defaultError())
                metricaReporter.reportDetails("SelectedBankWithEmptyRepository")
                return@collectStore
            }

            // If several banks share the id, the first one in banksSet is used.
            val selectedBank = banksState.banksSet.firstOrNull { it.data.memberId.id == id }
            if (selectedBank == null) {
                snackbarDataEmitter.emit(createErrorSnackbar())
                metricaReporter.reportDetails("SelectedBankNotFound")
                return@collectStore
            }

            // Reads the same "qr_url" key that init checks. A missing key is reported again here,
            // and the tap then ends with an error snackbar.
            val url = savedStateHandle.get<String>("qr_url")
            if (url == null) {
                metricaReporter.reportDetails("NullQrUrlOnBankSelection")
                snackbarDataEmitter.emit(createErrorSnackbar())
                return@collectStore
            }

            // The third argument is the negation of DeviceCapabilities.isBrowserOnly(). A null
            // return means no launch method worked, and on success the method's label goes into
            // the analytics event.
            val method = bankLauncher.openBankApp(selectedBank, url, !DeviceCapabilities.isBrowserOnly())
            if (method != null) {
                metricaReporter.sendEvent(BankSelectionEvent.Result(true, method.label))
                router.setResult(SelectedBankIdResult.Selected(id = selectedBank.data.memberId.id))
            } else {
                snackbarDataEmitter.emit(createErrorSnackbar())
                metricaReporter.sendEvent(BankSelectionEvent.Result(success = false, method = null))
            }
        }
    }

    private fun createErrorSnackbar(): SnackbarData =
        SnackbarData.Content(titleRes = CoreStrings.doSomethingWrong)

    fun onScreenShown() {
        metricaReporter.sendEvent(BankSelectionEvent.ScreenShown)
    }

    /**
     * Only signals the available-banks store. It neither navigates nor sets a result, while
     * goBack sets Cancelled.
     */
    fun onTryAgain() {
        availablePaymentsBanksMiddleware.emitSignal()
    }

    override fun goBack() {
        collectStore {
            router.setResult(result = SelectedBankIdResult.Cancelled)
        }
    }

    /**
     * The state's text is updated before the emit, so the input field reflects typing before the
     * filtered lists are rebuilt.
     */
    fun onTextChanged(text: String) {
        collectStore {
            dispatchStateIncremental {
                state.copy(
                    searchingBankText = state.searchingBankText.copy(text = text)
                )
            }
            textFlow.emit(text)
        }
    }

    /**
     * Placed after the textFlow declaration, so observeStore sees an initialised flow. A missing
     * QR URL is only reported here, and the screen still opens.
     */
    init {
        if (savedStateHandle.get<String>("qr_url") == null) {
            metricaReporter.reportDetails("NullQrUrlOnBankSelection")
        }
        observeStore()
    }
}
