/*
 * A router-backed store whose initial TfaState comes from the challenge-failed cache.
 */
package app.tfa

import app.navigation5.Router
import app.state2.StoreConfig
import tfa.TfaCodeChallengeFailedCache
import tfastate.TfaState
import ui.mvi.RouterViewModel
import viewmodel.ViewModelArgs

/**
 * The cache is read only when the store is built, so a later change to the cache does not update
 * the state set here.
 */
internal class TfaChallengeFailedStore(
    storeConfig: StoreConfig,
    router: Router,
    tfaCodeChallengeFailedCache: TfaCodeChallengeFailedCache
) : RouterViewModel<TfaState, Unit>(
    initialState(tfaCodeChallengeFailedCache.isFailed),
    storeConfig,
    router
) {

    sealed interface Action : ViewModelArgs.StoreFactory

    /** Either button: back to where the screen was opened from (the payment sheet). */
    fun onButtonClick() = goBack()

    /**
     * initialState is kept in the companion because it runs inside the superclass constructor
     * call, before the instance exists.
     */
    private companion object {
        // Starts in the failed state when the cached challenge has already failed
        private fun initialState(isChallengeFailed: Boolean): TfaState {
            if (isChallengeFailed) {
                return TfaState.Failed
            }
            return TfaState.None
        }
    }
}
