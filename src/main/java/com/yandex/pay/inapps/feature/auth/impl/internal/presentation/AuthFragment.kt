/*
 * Builds the auth ViewModel from a feature component that is cached weakly in the component
 * holder. It registers two activity-result launchers when the fragment is created. The MVI base
 * delivers side effects to this fragment. StartAuth and SelectUser each launch their own launcher,
 * with input built from a string-array resource. Launchers must be assigned in onCreate before any
 * side effect arrives.
 */
package com.yandex.pay.inapps.feature.auth.impl.internal.presentation

import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.viewModels
import app.store.AuthFeature
import auth.integration.AuthComponent as AuthFeatureComponent
import auth.integration.AuthFeatureFactory
import authlauncher.fromLauncherOutput
import authlauncher.toLauncherInput
import authmvi.AuthSideEffect
import auth.AuthViewModel
import authui.AuthResources
import authui.AuthUiState
import com.yandex.pay.inapps.R
import com.yandex.pay.inapps.feature.auth.impl.api.dependencies.InitAuthDependencies
import com.yandex.pay.inapps.feature.auth.impl.internal.models.AuthRequest
import di.findComponentHolder
import di.findDependencies
import java.lang.ref.WeakReference
import kotlin.properties.Delegates
import ui.mvi.MviFragment
import viewmodel.SavedStateViewModelFactory
import viewmodel.ViewModelArgs

/**
 * Starts the authentication or user selection flow requested by [AuthViewModel].
 */
internal class AuthFragment : MviFragment<AuthUiState, AuthSideEffect>(
    layoutId = R.layout.ypay_fragment_auth,
) {

    /**
     * The factory lambda runs only when viewModel is first read, so it needs the fragment to be
     * attached to find its dependencies.
     */
    override val viewModel by viewModels<AuthViewModel> {
        val dependencies = findDependencies(this)
        val holder = findComponentHolder(this)
        // Reuses the cached feature component or creates and caches a new one
        val component = try {
            // Throws ClassCastException if the dependencies lack InitAuthDependencies; the catch
            // below rethrows it with an explanatory message.
            val initDependencies = dependencies as InitAuthDependencies
            // The cache entry is a WeakReference. After garbage collection, or if it holds another
            // type, a new component is created and stored under the same key.
            val cached = holder.components[AuthFeature::class.java]?.get() as? AuthFeatureComponent
            cached ?: AuthFeatureFactory.createComponent(initDependencies).also { created ->
                holder.components[AuthFeature::class.java] = WeakReference(created)
            }
        } catch (e: ClassCastException) {
            throw ClassCastException(
                "ProjectFeatureDependencies must implement ${InitAuthDependencies::class.java} to use this feature"
            )
        }
        val viewModelCreator: ViewModelArgs = component.authViewModelFactory()
        // StoreFactory creators ignore the SavedStateHandle, and ScreenDependencies creators receive it.
        SavedStateViewModelFactory(this, arguments) { savedStateHandle ->
            when (viewModelCreator) {
                is ViewModelArgs.StoreFactory -> viewModelCreator.create()
                is ViewModelArgs.ScreenDependencies -> viewModelCreator.create(savedStateHandle)
            }
        }
    }
    /**
     * Reading either launcher before onCreate assigns it throws IllegalStateException.
     */
    private var authLauncher: ActivityResultLauncher<AuthRequest> by Delegates.notNull()
    private var selectUserLauncher: ActivityResultLauncher<AuthRequest> by Delegates.notNull()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens in onCreate because activity-result launchers must be registered
        // before the fragment reaches STARTED.
        authLauncher = viewModel.registerAuthLauncher(this)
        selectUserLauncher = viewModel.registerSelectUserLauncher(this)
    }

    /**
     * Side effects other than StartAuth and SelectUser are ignored.
     */
    override fun handleSideEffect(sideEffect: AuthSideEffect) {
        if (sideEffect == AuthSideEffect.StartAuth) {
            authLauncher.launch(loadUserSet().toLauncherInput())
            return
        }
        if (sideEffect == AuthSideEffect.SelectUser) {
            selectUserLauncher.launch(loadUserSet().toLauncherInput())
        }
    }

    private fun loadUserSet(): Set<String> {
        // If the fragment has no context, the result is an empty set. Otherwise duplicate resource
        // entries collapse in toSet before the conversion.
        return context?.resources?.getStringArray(AuthResources.AUTH_METHODS)?.toSet().orEmpty()
            .fromLauncherOutput()
    }
}
