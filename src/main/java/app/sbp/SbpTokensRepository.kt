/*
 * Where the user's SBP tokens stand: Loading until they are known, then Loaded.
 */
package app.sbp

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class SbpTokensRepository {
    private val state = MutableStateFlow<SbpTokensState>(SbpTokensState.Loading)

    fun tokensFlow(): StateFlow<SbpTokensState> = state

    sealed interface SbpTokensState {
        object Loading : SbpTokensState

        object Loaded : SbpTokensState
    }
}
