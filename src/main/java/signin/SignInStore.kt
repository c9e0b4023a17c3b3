/*
 * Holds the sign-in email form state and handles submission. onEmailChanged stores the typed email
 * and clears the submitted flag. signIn checks the email format and either marks the form as
 * submitted or writes the email into the user's settings and navigates back.
 */
package signin

import android.util.Patterns
import auth2.AuthSession
import viewmodel.ViewModelArgs
import app.util.awaitOrNull
import app.navigation5.Router
import app.settings.refresh.UserSettingsRepository
import app.state2.StoreConfig
import app.state2.collectIntents as intent
import app.state2.emitState as reducer
import app.state2.dispatchIntent as sendIntent
import app.settings.update.UpdateUserSettingsUseCase
import ui.mvi.RouterViewModel

internal class SignInStore(
    storeConfig: StoreConfig,
    router: Router,
    private val userSettingsRepository: UserSettingsRepository,
    private val updateUserSettingsUseCase: UpdateUserSettingsUseCase,
    private val iAuthFacade: AuthSession,
): RouterViewModel<SignInState, SignInActions>(SignInState.initial(), storeConfig, router) {

    interface SignInDependencies : ViewModelArgs.StoreFactory

    /**
     * Reads the store's current value on each access, so every use inside signIn sees the state at
     * that moment.
     */
    private val state get() = store.state.value

    override fun goBack() {
        router.goBack()
    }

    private fun isValidEmail(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    fun signIn() {
        intent {
            if(isValidEmail(state.email)) {
                iAuthFacade.withToken { token ->
                    // Get user settings from the repository
                    val userSettings = userSettingsRepository.getData(token).awaitOrNull()

                    // Update user settings with the new email
                    userSettings?.let { settings ->
                        updateUserSettingsUseCase(settings.copy(email = state.email))
                    }

                    userSettingsRepository.getData(token, forceRefresh = true)
                }
                sendIntent(SignInActions.EmailSubmitted)
                router.goBack()
            } else {
                // An invalid email only sets submitted to true; nothing is saved, no action is
                // sent and the screen stays open.
                reducer { state.copy(submitted = true) }
            }
        }
    }



    fun onEmailChanged(email: String) {
        intent {
            reducer {
                state.copy(email = email, submitted = false)
            }
        }
    }
}
