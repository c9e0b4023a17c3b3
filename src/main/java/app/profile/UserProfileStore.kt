/*
 * A store built on LoadingViewModel that, once constructed, collects intents and answers each by
 * emitting the core loading title and subtitle.
 */
package app.profile

import app.navigation4.Session
import app.state2.StoreConfig
import app.state2.collectIntents
import app.state2.emitState
import loading.screen.LoadingState
import loading.screen.LoadingViewModel
import strings.CoreStrings
import userdetails.GetUserDetailsUseCase
import viewmodel.ViewModelArgs

internal class UserProfileStore(
    storeConfig: StoreConfig,
    getUserDetailsUseCase: GetUserDetailsUseCase,
    router: Session
) : LoadingViewModel(storeConfig, router, getUserDetailsUseCase) {

    init {
        initialize()
    }

    private fun initialize() {
        loadUserDetails()
    }

    private fun loadUserDetails() {
        collectIntents {
            // The state is cast to LoadingState and copied, keeping its other fields; a state of
            // any other type makes the cast throw.
            emitState {
                (state as LoadingState).copy(
                    titleId = CoreStrings.loadingTitle,
                    subTitleId = CoreStrings.loadingSubtitle
                )
            }
        }
    }

    interface Dependencies : ViewModelArgs.StoreFactory
}
