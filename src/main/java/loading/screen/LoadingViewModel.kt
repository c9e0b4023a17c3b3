/*
 * Subscribes to user details when the view model is constructed and copies each emitted avatar
 * into the state's avatarDrawable, leaving the other fields as they are. Subclasses inherit this
 * collection and supply the titles and back-button flag themselves.
 */
package loading.screen

import app.state2.collectIntents
import app.state2.emitState
import app.usecase3.executeUnit
import kotlinx.coroutines.flow.FlowCollector
import user.profile.UserDetails
import userdetails.GetUserDetailsUseCase

internal abstract class LoadingViewModel(
    storeConfig: app.state2.StoreConfig,
    router: app.navigation2.Router,
    private val getUserDetailsUseCase: GetUserDetailsUseCase,
) : ui.mvi.RouterViewModel<LoadingState, Any>(LoadingState(), storeConfig, router) {

    init {
        collectState()
    }

    private fun collectState() {
        collectIntents {
            getUserDetailsUseCase.executeUnit().collect(
                object : FlowCollector<UserDetails?> {
                    override suspend fun emit(value: UserDetails?) {
                        emitState {
                            // A null emission clears the avatar, and the fragment then shows the
                            // default one.
                            state.copy(avatarDrawable = value?.avatar?.image)
                        }
                    }
                }
            )
        }
    }
}
