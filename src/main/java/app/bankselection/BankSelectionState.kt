/*
 * Holds the bank selection screen state and builds its starting value from a repository
 * BanksState, mapping the load outcome to one of three display modes while the bank lists start
 * empty and the search text blank.
 */
package app.bankselection

import app.banks2.BanksViewModel.BanksState
import com.yandex.pay.inapps.base.presentation.views.contact.ContactEditText

internal data class BankSelectionState(
    val mainState: MainState,
    val popularBanksList: List<Any>?,
    val banksByLetterContractList: List<Any>,
    val searchingBankText: ContactEditText.EditTextState
) {

    enum class MainState {
        BANKS,
        LOADING,
        ERROR
    }

    companion object {
        /**
         * Only mainState depends on the input, so even a BanksLoaded state yields a null popular
         * list and an empty letter list.
         */
        fun fromRepositoryState(repositoryState: BanksState): BankSelectionState {
            val mainState = repositoryState.toMainState()
            return BankSelectionState(
                mainState = mainState,
                popularBanksList = null,
                banksByLetterContractList = listOf(),
                searchingBankText = ContactEditText.EditTextState("", ContactEditText.ErrorState.NoError)
            )
        }

        private fun BanksState.toMainState(): MainState = when(this) {
            is BanksState.BanksLoaded -> MainState.BANKS
            // Failed and unavailable banks both show as ERROR.
            BanksState.FailedBanks, BanksState.IdleBanks -> MainState.ERROR
            BanksState.LoadingBanks -> MainState.LOADING
        }
    }
}
