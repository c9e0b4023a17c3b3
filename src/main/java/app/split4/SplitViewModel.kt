/*
 * Drives a split screen. It builds its starting state from a saved isUpgraded flag and sends back
 * presses and web-page opening through the router.
 */
package app.split4

import androidx.lifecycle.SavedStateHandle
import app.navigation3.BundleConverter
import app.navigation5.Router
import app.state2.StoreConfig
import viewmodel.ViewModelArgs
import ui.mvi.RouterViewModel
import app.upgrade.UpgradeState
import navigation.OverlayRoute

/**
 * A missing isUpgraded entry in the saved state counts as not upgraded.
 */
class SplitViewModel(
    router: Router,
    storeConfig: StoreConfig,
    private val savedStateHandle: SavedStateHandle
) : RouterViewModel<UpgradeState, Any>(
    UpgradeState(savedStateHandle.get<Boolean>("isUpgraded") ?: false),
    storeConfig,
    router
) {

    fun onBackPressed() {
        router.goBack()
    }


    fun openSplitWebPage() {
        // Opens the page as an overlay route and passes its address under the "url" key, wrapped
        // in WebUrl.
        router.navigate(
            OverlayRoute::class.java,
            args = mapOf("url" to BundleConverter.stringValue("https://split.yandex.ru"))

        )
    }


    interface SplitDependencies: ViewModelArgs.ScreenDependencies {

    }

    companion object
}
