/*
 * Bank list state holder, given IdleBanks as its starting state.
 */
package app.banks2

import app.coroutines.StateStore
import banks.model.AvailablePaymentsBank

class BanksViewModel : StateStore<BanksViewModel.BanksState>(BanksState.IdleBanks) {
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
