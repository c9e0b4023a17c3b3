/*
 * Turns the repository's SBP token state stream into a nullable token set on the io dispatcher.
 * PaymentMethodsFlowUseCase combines this set with cards and the default item.
 */
package app.paymentmethods

import app.coroutines.CoroutineDispatchers
import app.payment4.UserSbpToken
import app.sbp.SbpTokensRepository
import app.usecase3.DispatchedFlowUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class SbpTokensFlowUseCase(
    dispatchers: CoroutineDispatchers,
    private val sbpTokensRepository: SbpTokensRepository) : DispatchedFlowUseCase<Unit, Set<UserSbpToken>?>(dispatchers.io) {

    override fun buildFlow(seed: Unit) = buildSbpTokensFlow(seed)

    protected fun buildSbpTokensFlow(param: Unit): Flow<Set<UserSbpToken>?> {
        // Each repository state emits one value. Both Loading and Loaded map to null, which the
        // combining use case replaces with an empty set.
        return sbpTokensRepository.tokensFlow().map { tokensState ->
            when (tokensState) {
                SbpTokensRepository.SbpTokensState.Loading -> null
                SbpTokensRepository.SbpTokensState.Loaded -> null
            }
        }
    }
}
