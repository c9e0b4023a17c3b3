/*
 * Bank list state holder, given IdleBanks as its starting state.
 */
package app.banks2

import app.coroutines.StateStore
import banks.model.AvailablePaymentsBank
import com.yandex.pay.inapps.base.presentation.features.payment.sbp.SelectedBankIdResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class BanksViewModel : StateStore<BanksViewModel.BanksState>(BanksState.IdleBanks) {
    private val selected = MutableStateFlow<SelectedBankIdResult?>(null)

    /** The user's last answer in the SBP bank list: the chosen bank, or cancelled; the payment's SBP step reads it. */
    val selectedBank: StateFlow<SelectedBankIdResult?> = selected

    fun selectBank(result: SelectedBankIdResult) {
        selected.value = result
    }

    sealed interface BanksState {
        /**
         * True only for Data with a non-empty banksSet; popularBanksSet is not checked.
         */
        val hasPopularBanks: Boolean
            get() = this is BanksLoaded && banksSet.isNotEmpty()

        object LoadingBanks : BanksState
        object IdleBanks : BanksState
        object FailedBanks : BanksState
        data class BanksLoaded(
            val banksSet: Set<AvailablePaymentsBank>,
            val popularBanksSet: Set<AvailablePaymentsBank>,
        ) : BanksState
    }
}
