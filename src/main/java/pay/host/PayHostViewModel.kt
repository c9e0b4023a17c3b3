/*
 * The payment activity's view model: it picks the flow's first screen, hands the activity's
 * navigator to the flow's router while the activity is resumed, gives the snackbar channel to the
 * activity's snackbar hosts and runs the flow's background syncs (user data after sign-in).
 */
package pay.host

import android.content.res.Configuration
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.SavedStateHandle
import app.navigation2.NavigatorHolder
import app.pay.host.PayFlow
import app.navigation5.Navigator
import app.paymentmethods2.MiddlewareBinder
import lifecycle.BinderLifecycle
import com.yandex.pay.inapps.R
import snackbar.Localizer

internal class PayHostViewModel(
    private val flowType: PayFlow,
    private val navigatorHolder: NavigatorHolder<Navigator>,
    private val snackbars: Localizer,
    private val syncs: MiddlewareBinder,
) : ViewModel(), DefaultLifecycleObserver {
    private val syncsLifecycle = BinderLifecycle(syncs)

    /** The activity's configuration, as last given. */
    var configuration: Configuration? = null
        private set

    fun startDestination(): Int = when (flowType) {
        PayFlow.NATIVE -> R.id.splash_graph
        PayFlow.WEB -> R.id.ypay_check_out_web_view_graph
    }

    fun networkStatus(): Localizer = snackbars

    fun errorHandler(): Localizer = snackbars

    fun updateConfiguration(configuration: Configuration) {
        this.configuration = configuration
    }

    fun observeLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    /** The syncs start when the activity first starts, once, and run until the flow ends. */
    override fun onStart(owner: LifecycleOwner) {
        syncsLifecycle.start()
    }

    fun resumeFlow(navigator: Navigator) {
        navigatorHolder.setNavigator(navigator)
    }

    fun pauseFlow() {
        navigatorHolder.unbindNavigator()
    }

    override fun onCleared() {
        syncsLifecycle.stop()
    }

    fun interface Factory {
        fun create(handle: SavedStateHandle): PayHostViewModel
    }
}
