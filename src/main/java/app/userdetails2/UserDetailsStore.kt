/*
 * Sets up the user details screen store: construction hands config, router and use case to
 * LoadingViewModel, then init registers an intent collector that stamps the details title and
 * subtitle ids onto state.
 */
package app.userdetails2

import viewmodel.ViewModelArgs
import strings.CoreStrings
import app.navigation5.Router
import app.state2.StoreConfig
import app.state2.collectIntents
import app.state2.emitState
import userdetails.GetUserDetailsUseCase
import loading.screen.LoadingViewModel

internal class UserDetailsStore(
    storeConfig: StoreConfig,
    getUserDetailsUseCase: GetUserDetailsUseCase,
    router: Router,
) : LoadingViewModel(
    storeConfig,
    router,
    getUserDetailsUseCase
) {

    init {
        initialize()
    }

    private fun loadUserDetails() {
        collectIntents {
            emitState {
                // copy leaves every other state field untouched and replaces only the title and
                // subtitle string ids.
                state.copy(
                    titleId = CoreStrings.userDetailsTitle,
                    subTitleId = CoreStrings.userDetailsSubtitle,
                )
            }
        }
    }

    private fun initialize() {
        loadUserDetails()
    }

    interface Factory : ViewModelArgs.StoreFactory
}
