/*
 * Runs a payment flow inside an AppCompatActivity that is passed in; this class is not an activity
 * itself. setUp must run first. It reads the session key, config and payment data from the intent
 * extras. If any of them is absent, it sets a failure result and finishes the activity without
 * inflating anything. Otherwise it stores the Args, inflates the layout, registers the snackbar
 * and insets lifecycle observers, passes configuration and lifecycle to the host view model, and
 * builds the navigation graph from what the subclass's AppComponent supplies.
 */
package pay.host

import activity.extras.ActivityConfigReader
import activity.extras.ActivityFeatureFlagsReader
import activity.extras.ActivityPaymentDataReader
import activity.extras.ActivitySessionKeyReader
import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.navigation5.FullscreenNavigatorSettings
import app.network.NetworkAwareStore
import app.network.SnackbarHost
import app.urlflow.di.AppComponent
import viewmodel.SavedStateViewModelFactory as HandleViewModelFactory
import com.yandex.pay.inapps.base.api.bolt.PaymentData
import com.yandex.pay.inapps.PaymentSessionKey
import com.yandex.pay.inapps.R
import com.yandex.pay.inapps.YPayResult
import com.yandex.pay.inapps.base.core.models.config.BaseConfig
import com.yandex.pay.inapps.base.presentation.activity.insets.ActivityInsetsController
import com.yandex.pay.inapps.base.presentation.activity.insets.InsetsController
import com.yandex.pay.inapps.base.presentation.activity.snackbar.NetworkSnackbarController
import pay.component.ComponentOwner
import pay.component.PayLifecycleHost
import pay.databinding.ActivityBinding
import pay.flow.PaymentFlowHelper
import holder.ComponentHolder
import com.yandex.pay.inapps.base.presentation.activity.insets.InsetsOwner

internal abstract class BasePayActivity(
    private val activity: AppCompatActivity,
) : ComponentHolder, PayLifecycleHost, ComponentOwner, InsetsOwner {

    /**
     * Scoped to the activity, so it survives configuration changes. The factory receives the
     * intent extras as default arguments for the saved-state handle and delegates creation to the
     * graph host.
     */
    protected val hostViewModel: PayHostViewModel by activity.viewModels {
        HandleViewModelFactory(activity, activity.intent.extras) { handle ->
            getGraphHost().hostViewModelFactory().create(handle)
        }
    }

    /**
     * Created without using the saved-state handle. It supplies connectivity state to the network
     * snackbar controller.
     */
    private val paymentViewModel: NetworkAwareStore by activity.viewModels {
        HandleViewModelFactory(activity, activity.intent.extras) { _ ->
            getGraphHost().networkViewModelFactory().create()
        }
    }

    private val networkSnackBar: NetworkSnackbarController by lazy {
        NetworkSnackbarController(
            paymentViewModel,
            hostViewModel.networkStatus(),
        )
    }

    private val paymentFlowHelper: PaymentFlowHelper by lazy {
        PaymentFlowHelper(
            FullscreenNavigatorSettings(
                { activity },
                navController,
            ),
            { getGraphHost().paymentResult() },
        )
    }

    /**
     * Reads binding and the nav host fragment, so its first access must come after setContentView.
     * setUp only starts it once the layout is set.
     */
    private val screenController: SnackbarHost by lazy {
        SnackbarHost(
            binding.root,
            activity.lifecycleScope,
            hostViewModel.errorHandler(),
            activity.supportFragmentManager
                .findFragmentById(binding.navHostContainer.id) as NavHostFragment,
        )
    }

    private lateinit var binding: ActivityBinding
    /**
     * Looked up on every read rather than cached. A read throws if binding is not yet initialized
     * or if the container does not hold a NavHostFragment.
     */
    private val navController: NavController
        get() = activity.supportFragmentManager
            .findFragmentById(binding.navHostContainer.id).let { it as NavHostFragment }
            .navController

    // Args describing pay request (built from Intent extras)
    protected lateinit var args: Args

    private val activityInsetsController: InsetsController by lazy {
        ActivityInsetsController(
            activity.window,
            binding.root,
            activity.lifecycleScope,
        )
    }

    override val component by lazy {
        getGraphHost().screenComponent()
    }

    override val componentOwner by lazy {
        getGraphHost()
    }

    val insetsHandler: InsetsController
        get() = activityInsetsController

    override fun getInsetsController() = insetsHandler

    abstract fun getGraphHost(): AppComponent

    /**
     * Checks the required extras in a fixed order and stops at the first missing one, so only one
     * failure is reported. For example, a missing session key finishes with MISSING_SESSION_KEY
     * even when the config is also absent. Feature flags are never treated as missing.
     */
    private fun createArgs(): Args? {
        val pk = sessionKeyProvider.sessionKey ?: run {
            finishWithError(FailureReason.MISSING_SESSION_KEY)
            return null
        }
        val config = configProvider.config ?: run {
            finishWithError(FailureReason.MISSING_PAY_CONFIG)
            return null
        }
        val data = paymentDataProvider.paymentData ?: run {
            finishWithError(FailureReason.MISSING_PAYMENT_DATA)
            return null
        }

        val featureFlags = featureFlagsProvider.requiredFeatureFlags

        return Args(pk, config, data, featureFlags)
    }

    private val sessionKeyProvider: ActivitySessionKeyReader = ActivitySessionKeyReader(activity)

    private val configProvider: ActivityConfigReader = ActivityConfigReader(activity)

    private val paymentDataProvider: ActivityPaymentDataReader = ActivityPaymentDataReader(activity)

    private val featureFlagsProvider: ActivityFeatureFlagsReader = ActivityFeatureFlagsReader(activity)

    /**
     * Starts from the XML graph, then adds one nested graph per screen entry and one destination
     * per extra destination before setting the start destination. The graph is assigned to the
     * controller last, so navigation begins only after every destination exists.
     */
    private fun initNavGraph(): NavController {
        val navController = navController
        val navGraph = navController.navInflater.inflate(R.navigation.ypay_pay_graph)
        for (screenEntry in getGraphHost().screens()) {
            val screenClass = screenEntry.value
            val graph = screenClass.createGraph(navController)
            navGraph.addDestination(graph)
        }
        for (destination in getGraphHost().destinations()) {
            navGraph.addDestination(destination.provideNavGraph(navController))
        }
        navGraph.setStartDestination(getStartDestination())
        navController.graph = navGraph
        return navController
    }

    /**
     * Guarded by args being initialized. After a failed setUp, while the activity is finishing,
     * the view model is never asked to resume or pause.
     */
    fun onResumeFlow() {
        if (::args.isInitialized) {
            hostViewModel.resumeFlow(paymentFlowHelper)
        }
    }

    fun onPauseFlow() {
        if (::args.isInitialized) {
            hostViewModel.pauseFlow()
        }
    }

    /**
     * When an extra is missing, this returns before binding and args are assigned, so both stay
     * uninitialized.
     */
    fun setUp() {
        val args = createArgs() ?: return
        this.args = args

        binding = ActivityBinding.inflate(activity.layoutInflater)

        activity.setContentView(binding.root)

        activity.lifecycle.addObserver(networkSnackBar)
        activity.lifecycle.addObserver(insetsHandler)
        // The view model gets the current configuration before it begins observing the lifecycle.
        hostViewModel.updateConfiguration(activity.resources.configuration)
        hostViewModel.observeLifecycle(activity.lifecycle)
        screenController.observeSnackbarEvents()
        initNavGraph()
    }

    /**
     * The when is exhaustive over the enum, so adding a FailureReason requires a matching message
     * here.
     */
    private fun getErrorMessage(reason: FailureReason): String {
        return when (reason) {
            FailureReason.MISSING_PAY_CONFIG -> "config data not provided"
            FailureReason.MISSING_PAYMENT_DATA -> "payment data not provided"
            FailureReason.MISSING_SESSION_KEY -> "session key not provided"
        }
    }

    /**
     * RESULT_FIRST_USER marks a custom failure result, distinct from RESULT_OK and
     * RESULT_CANCELED. The caller reads the failure from the returned intent.
     */
    private fun finishWithError(reason: FailureReason) {
        activity.setResult(
            Activity.RESULT_FIRST_USER,
            createErrorIntent(reason)
        )
        activity.finish()
    }

    /**
     * The failure is stored under "result_key" with the message chosen for the reason and null as
     * its second argument.
     */
    private fun createErrorIntent(reason: FailureReason): Intent {
        return Intent().apply {
            putExtra(
                "result_key",
                YPayResult.Failure(getErrorMessage(reason), null)
            )
        }
    }

    /**
     * The first screen is decided by the host view model rather than by the XML graph's default
     * start destination.
     */
    private fun getStartDestination(): Int {
        return hostViewModel.startDestination()
    }

    private enum class FailureReason {
        MISSING_SESSION_KEY,
        MISSING_PAY_CONFIG,
        MISSING_PAYMENT_DATA
    }

    /**
     * Typed arguments describing pay request to initialize the flow.
     */
    protected data class Args(
        val paymentSessionKey: PaymentSessionKey,
        val payConfig: BaseConfig,
        val paymentData: PaymentData,
        val requiredFeatureFlags: Set<*>,
    )
}
