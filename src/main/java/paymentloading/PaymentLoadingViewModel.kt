/*
 * The payment run's loading screen: the user's avatar, and the titles of the run's latest Loading
 * state (paying and waiting for the bank, unless the state names others).
 */
package paymentloading

import app.navigation2.Router
import app.payment.mapper.TransactionState
import app.state2.StoreConfig
import app.state2.collectIntents
import app.state2.emitState
import kotlinx.coroutines.flow.filterIsInstance
import loading.screen.LoadingViewModel
import payment.flow.PaymentFlow
import strings.CoreStrings
import userdetails.GetUserDetailsUseCase

internal class PaymentLoadingViewModel(
    storeConfig: StoreConfig,
    router: Router,
    getUserDetailsUseCase: GetUserDetailsUseCase,
    private val paymentFlow: PaymentFlow,
) : LoadingViewModel(storeConfig, router, getUserDetailsUseCase) {

    init {
        collectIntents {
            emitState { state.copy(titleId = CoreStrings.paymentLoadingTitle, subTitleId = CoreStrings.paymentLoadingSubtitle) }
            paymentFlow.getState().filterIsInstance<TransactionState.Loading>().collect { loading ->
                emitState {
                    state.copy(
                        titleId = loading.titleId ?: CoreStrings.paymentLoadingTitle,
                        subTitleId = loading.subtitleId ?: CoreStrings.paymentLoadingSubtitle,
                    )
                }
            }
        }
    }
}
