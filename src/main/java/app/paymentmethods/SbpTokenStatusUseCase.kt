/*
 * Answers a status lookup for a given SBP token string on the default dispatcher. It reads the
 * repository flow's current value once instead of collecting it, so the result reflects only the
 * state at the moment of the call.
 */
package app.paymentmethods

import app.coroutines.CoroutineDispatchers
import app.payment4.UserSbpToken
import app.sbp.SbpTokensRepository
import app.usecase3.CoroutineUseCase

class SbpTokenStatusUseCase(
    dispatchers: CoroutineDispatchers,
    private val sbpTokensRepository: SbpTokensRepository,
) : CoroutineUseCase<String, UserSbpToken?>(dispatchers.default) {

    override suspend fun execute(sbpToken: String): UserSbpToken? {
        return checkSbpToken(sbpToken)
    }

    protected suspend fun checkSbpToken(sbpToken: String): UserSbpToken? {
        // Both Loading and Loaded return null, so the token string passed in does not change the
        // result.
        return when (sbpTokensRepository.tokensFlow().value) {
            is SbpTokensRepository.SbpTokensState.Loading -> null

            is SbpTokensRepository.SbpTokensState.Loaded -> null
        }
    }
}
