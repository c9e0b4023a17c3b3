/*
 * Provides a base view model for splash screens. On construction it queues loading through
 * collectIntents, which starts when the screen is first shown. Subclass loadData runs alongside a fixed 400 ms delay, and processResult
 * receives the data only when both have finished. A loading flag is exposed read-only to
 * subclasses, and the fragment's lifecycle toggles it.
 */
package app.splash

import app.navigation5.Router
import app.state2.StoreConfig
import app.state2.collectIntents
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import ui.mvi.FlowRouterViewModel

@Suppress("SpellCheckingInspection")
abstract class SplashViewModel(
    storeConfig: StoreConfig,
    router: Router,
) : FlowRouterViewModel<SplashState, Any>(
    initialState = SplashState(),
    storeConfig = storeConfig,
    router = router
) {
    private val screenName = "summary"
    private val loadingState = MutableStateFlow(false)
    
    /**
     * Subclasses can observe the flag but only showLoading and hideLoading change it.
     */
    protected val loading: StateFlow<Boolean> = loadingState

    init {
        // Queued as soon as the object is built; it starts once a screen calls showLoading, so a
        // subclass is fully built before its loadData runs.
        startLoadingScreen()
    }

    fun hideLoading() {
        loadingState.value = false
    }

    fun showLoading() {
        loadingState.value = true
    }

    /** Loads again, as on construction. */
    fun continueLoading() {
        startLoadingScreen()
    }

    protected abstract suspend fun loadData(): Any?

    protected abstract suspend fun processResult(result: Any?)

    private fun startLoadingScreen() {
        collectIntents {
            loading.first { it }
            coroutineScope {
                // Data is processed only after both loading and the minimal splash delay have finished
                val dataDeferred = async { loadData() }
                // With a 100 ms load, processResult runs after about 400 ms. With a 700 ms load,
                // it runs after about 700 ms.
                val animationJob = async { delay(MILLISECONDS_SPLASH_ANIMATION_DELAY) }

                val data = dataDeferred.await()
                // Awaiting this keeps the splash visible for at least the delay, even when data
                // arrives early.
                animationJob.await()

                processResult(data)
            }
        }
    }

    companion object {
        private const val MILLISECONDS_SPLASH_ANIMATION_DELAY = 400L
    }
}
