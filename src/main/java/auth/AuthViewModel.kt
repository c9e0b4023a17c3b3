/*
 * Drives the sign-in screen. It first checks, once per saved state, whether the session is already
 * authorized and dispatches the matching intent. The host then registers one of two launchers that
 * run the SDK login through YandexAuthContract. The plain auth launcher signs the session out on
 * cancel or error. The select-user launcher keeps the current session unless a different token
 * arrives. Every outcome notifies or resets the internal auth events emitter, sends a metrica
 * event and closes the screen through the router.
 */
package auth

import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.SavedStateHandle
import app.auth.AuthState
import app.auth.OAuthToken
import app.metrica.MetricaReporter
import app.navigation5.Router
import app.state2.StoreConfig
import app.state2.collectIntents
import app.state2.dispatchIntent
import auth2.AuthSession
import authevents.InternalAuthEventsEmitter
import authmvi.AuthSideEffect
import authui.AuthUiState
import authmetrica.ScreenEvents
import com.yandex.pay.inapps.feature.auth.impl.internal.models.AuthRequest
import com.yandex.pay.inapps.feature.auth.impl.internal.models.YPayAuthResult
import viewmodel.ViewModelArgs
import ui.mvi.RouterViewModel

class AuthViewModel(
    private val savedStateHandle: SavedStateHandle,
    storeConfig: StoreConfig,
    router: Router,
    private val metrica: MetricaReporter,
    private val authFacade: AuthSession,
    private val authContract: YandexAuthContract,
    private val internalAuthEventsEmitter: InternalAuthEventsEmitter,
) :
    RouterViewModel<AuthUiState, AuthSideEffect>
        (
        AuthUiState.INITIAL,
        storeConfig,
        router
    ){

    init {
        observeInitialLaunch(savedStateHandle)
    }

    interface AuthScreenEvents : ViewModelArgs.ScreenDependencies

    /**
     * Call this while the host is being set up, since the Activity Result API requires
     * registration before the caller is started. Results go to onAuthResult.
     */
    fun registerAuthLauncher(
        activityResultCaller: ActivityResultCaller
    ): ActivityResultLauncher<AuthRequest> {

        return activityResultCaller.registerForActivityResult(authContract, ::onAuthResult)
    }

    private fun onAuthResult(
        result: YPayAuthResult
    ) {
        // The result is handled inside collectIntents so that the suspend helpers below can run.
        collectIntents {
            when (result) {
                is YPayAuthResult.Success -> {
                    handleAuthSuccess(result.token.value)
                }

                is YPayAuthResult.Cancelled -> {
                    // In this flow both cancel and error sign the session out, unlike the
                    // select-user flow.
                    finishAuthFlow(signOut = true)
                }

                is YPayAuthResult.Error -> {
                    handleAuthError(
                        error = result.error,
                        signOut = true,
                    )
                }
            }
        }
    }

    /**
     * Uses the same contract with a different callback: the current session stays intact unless
     * the returned token differs from the stored one.
     */
    fun registerSelectUserLauncher(
        activityResultCaller: ActivityResultCaller
    ): ActivityResultLauncher<AuthRequest> {

        return activityResultCaller.registerForActivityResult(authContract, ::onSelectUserResult)
    }

    private fun onSelectUserResult(
        result: YPayAuthResult
    ) {
        collectIntents {
            when (result) {
                is YPayAuthResult.Success -> {
                    // An unchanged account only closes the screen, without logging in again or
                    // sending LoggedIn.
                    if (
                        isAccountChanged(
                            login = result.token.value
                        )
                    ) {

                        handleAuthSuccess(
                            result.token.value
                        )

                    } else {

                        finishAuthFlow(
                            signOut = false
                        )

                    }
                }

                is YPayAuthResult.Cancelled -> {
                    finishAuthFlow(
                        signOut = false
                    )
                }

                is YPayAuthResult.Error -> {
                    handleAuthError(
                        error = result.error,
                        signOut = false,
                    )
                }
            }
        }
    }

    /**
     * The session is updated first, then the emitter and metrica are notified, and the screen
     * closes last.
     */
    private suspend fun handleAuthSuccess(login: String) {
        authFacade.login(
            OAuthToken(login)
        )

        // The screen closes before the login is told, so what the waiting flow opens next lands
        // after the pop.
        router.goBack()

        internalAuthEventsEmitter.onLogin(
            yandexLogin = login
        )

        metrica.sendEvent(ScreenEvents.LoggedIn)
    }

    private suspend fun handleAuthError(
        error: Throwable,
        signOut: Boolean,
    ) {
        // On the error path the throwable is reported, the emitter is reset, the session is
        // cleared only when signOut is set, and Finished is sent before going back.
        metrica.reportThrowable(error, message = "Auth failed")

        internalAuthEventsEmitter.reset()

        signOutIfNeeded(
            shouldSignOut = signOut
        )

        metrica.sendEvent(ScreenEvents.Finished)
        router.goBack()
    }

    private suspend fun finishAuthFlow(
        signOut: Boolean,
    ) {
        // Used for cancel and unchanged-account results. There is no throwable to report, but the
        // emitter is still reset and Finished is still sent.
        internalAuthEventsEmitter.reset()
        metrica.sendEvent(ScreenEvents.Finished)
        signOutIfNeeded(
            shouldSignOut = signOut
        )

        router.goBack()
    }

    private suspend fun signOutIfNeeded(
        shouldSignOut: Boolean
    ) {
        if (shouldSignOut) {
            authFacade.logout()
        }
    }

    /**
     * Tokens are compared by value. Any state other than Authorized counts as a
     * change, so a Success that arrives while unauthorized always logs in.
     */
    private fun isAccountChanged(login: String): Boolean {
        return when (val authState = authFacade.currentAuthState()) {
            is AuthState.Authorized -> authState.token.value != login
            else -> true
        }
    }

    private fun observeInitialLaunch(
        stateHandle: SavedStateHandle
    ) {
        collectIntents {
            // The saved flag is flipped on the first pass, so Opened or Shown is sent only once
            // even if this view model is recreated from the same saved state.
            if (consumeInitialLaunch(stateHandle)) {
                if (authFacade.isAuthorized()) {
                    metrica.sendEvent(ScreenEvents.Opened)
                    dispatchIntent(
                        AuthSideEffect.SelectUser
                    )
                } else {
                    metrica.sendEvent(ScreenEvents.Shown)
                    dispatchIntent(
                        AuthSideEffect.StartAuth
                    )
                }
            }
        }
    }

    // Returns true only on the first launch for this saved state and marks it as consumed.
    private fun consumeInitialLaunch(
        stateHandle: SavedStateHandle
    ): Boolean {

        // On the first call the key is absent, so true is returned and false is stored. On the
        // second call false is read and returned without another write.
        var isInitialLaunch =
            stateHandle.get<Boolean>(
                KEY_INITIAL_LAUNCH
            ) ?: true

        if (isInitialLaunch) {
            stateHandle[KEY_INITIAL_LAUNCH] = false
        }

        return isInitialLaunch
    }

    companion object {
        private const val KEY_INITIAL_LAUNCH =
            "initial_launch_key"
    }
}
