/*
 * The sign-in feature's component, written by hand as the DI generator would write it: the
 * sign-in SDK and its contract are made once per component, the view model once per screen.
 */
package auth.integration

import androidx.lifecycle.SavedStateHandle
import app.di.internal.scoped
import auth.AuthViewModel
import auth.YandexAuthContract
import com.yandex.authsdk.YandexAuthSdk
import com.yandex.pay.inapps.feature.auth.impl.api.dependencies.InitAuthDependencies
import javax.inject.Provider

internal class DaggerAuthComponent private constructor(
    private val dependencies: InitAuthDependencies,
) : AuthComponent {

    private val authSdkProvider: Provider<YandexAuthSdk> =
        scoped { AuthSdkProvider.createClient(dependencies.context()) }

    private val authContractProvider: Provider<YandexAuthContract> =
        scoped { YandexAuthContract(authSdkProvider) }

    override fun authViewModelFactory() = object : AuthViewModel.AuthScreenEvents {
        override fun create(savedStateHandle: SavedStateHandle) = AuthViewModel(
            savedStateHandle,
            dependencies.storeConfig(),
            dependencies.router(),
            dependencies.metricaReporter(),
            dependencies.authSession(),
            authContractProvider.get(),
            dependencies.authEventsEmitter(),
        )
    }

    class Factory {
        fun create(dependencies: InitAuthDependencies): AuthComponent = DaggerAuthComponent(dependencies)
    }

    companion object {
        fun factory() = Factory()
    }
}
