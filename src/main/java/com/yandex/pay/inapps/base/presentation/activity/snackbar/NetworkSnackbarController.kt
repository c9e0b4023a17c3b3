/*
 * Shows a network error snackbar driven by a NetworkAwareStore's state. On creation it collects
 * the store's state under the owner's lifecycle and renders each state, ignoring side effects.
 * Resuming calls startObserving on the store, and pausing calls stopObserving.
 */
package com.yandex.pay.inapps.base.presentation.activity.snackbar

import app.state2.collectWithLifecycle
import app.network.NetworkAwareStore
import app.network.NetworkSnackbarState
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.snackbar.Snackbar
import snackbar.Localizer
import snackbar.SnackbarData
import strings.CoreStrings

internal class NetworkSnackbarController(
    private val networkSnackbarViewModel: NetworkAwareStore,
    private val snackbarDataEmitter: Localizer,
) : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        networkSnackbarViewModel.collectWithLifecycle(
            lifecycleOwner = owner,
            onState = ::render,
            onSideEffect = {},
        )
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        networkSnackbarViewModel.stopObserving()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        networkSnackbarViewModel.startObserving()
    }

    /**
     * When hasConnections is true, the network error snackbar is dismissed. Otherwise an
     * indefinite one is emitted, which stays until it is dismissed or replaced.
     */
    private fun render(state: NetworkSnackbarState) {
        if (state.hasConnections) {
            snackbarDataEmitter.emit(SnackbarData.Dismiss(CoreStrings.error_network))
        } else {
            snackbarDataEmitter.emit(
                SnackbarData.Content(
                    titleRes = CoreStrings.error_network,
                    duration = Snackbar.LENGTH_INDEFINITE,
                ),
            )
        }
    }
}
