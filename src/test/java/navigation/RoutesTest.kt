/*
 * Builds the app's navigation graph on a bare NavHostController and checks how routes reach
 * destinations. The controller gets two navigators that only push entries onto its back stack, a
 * lifecycle owner already resumed and a view-model store. installGraph then lets AppNavHost
 * install the graph from a SavedStateHandle that holds an optional start route and nested
 * arguments. The routing tests drive a CommandQueueNavigator whose commands run on the main
 * looper, so each step is followed by runMain before the back stack is read. A CommandHandler
 * subclass captures the result passed when navigation finishes.
 */
package navigation

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.os.Parcelable
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.Navigator
import app.coroutines.ScopeProvider
import app.deeplinks.AddCardDeepLink
import app.deeplinks.BottomSheetDeepLink
import app.deeplinks.CardExperimentReturnDeepLink
import app.deeplinks.CardListDeepLink
import app.deeplinks.CartDeepLink
import app.deeplinks.CashbackDeepLink
import app.deeplinks.ErrorDeepLink
import app.deeplinks.ExternalLinkDeepLink
import app.deeplinks.SplitInfoDeepLink
import app.deeplinks.UserSettingsDeepLink
import app.navigation.AuthorizedRoute
import app.navigation.CheckOutWebViewRoute
import app.navigation.PaymentWebViewRoute
import app.navigation.SplashRoute
import paymentflow.navigation.BackNavigator
import paymentflow.navigation.BaseNavigator
import paymentflow.navigation.RouteNavigator
import paymentflow.navigation.SimpleNavigator
import app.navigation2.FeatureScreen
import app.navigation2.ScreenRoute
import app.navigation3.BundleConverter
import app.navigation4.NavigationDispatcher
import app.navigation5.CommandHandler
import app.navigation5.CommandQueueNavigator
import app.navigation5.FullscreenNavigatorSettings
import app.state2.StoreConfig
import com.yandex.pay.inapps.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import navigation.bottomsheet.navigateToNestedRoute
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.navigation.AppNavHost

@RunWith(RobolectricTestRunner::class)
class RoutesTest {

    // Screens are recorded on the back stack, not shown: their fragments come with other parts.
    private open class RecordingNavigator : Navigator<NavDestination>() {
        /**
         * The base Navigator's navigate pushes each entry onto the controller's back stack, and
         * that stack is all the tests read.
         */
        override fun createDestination() = NavDestination(this)
    }

    /**
     * The names must be fragment and dialog, the navigator names the graph's destinations are
     * looked up by. A destination whose navigator name is not registered makes graph building
     * fail.
     */
    @Navigator.Name("fragment")
    private class Screens : RecordingNavigator()

    @Navigator.Name("dialog")
    private class Dialogs : RecordingNavigator()

    private val owner = object : LifecycleOwner {
        /**
         * createUnsafe drops the registry's main-thread checks. A RESUMED owner lets back-stack
         * entries move to an active state.
         */
        val registry = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
        override val lifecycle: Lifecycle get() = registry
    }

    /**
     * Order matters: the navigators and the view-model store must be in place before installGraph
     * sets a graph. NavController refuses a new view-model store once its back stack is not empty,
     * and entries need the store for their savedStateHandle.
     */
    private val controller = NavHostController(RuntimeEnvironment.getApplication()).apply {
        navigatorProvider.addNavigator(Screens())
        navigatorProvider.addNavigator(Dialogs())
        setLifecycleOwner(owner)
        setViewModelStore(ViewModelStore())
    }

    // Each screen is registered under the route type that the callers name.
    private val screens: Map<Class<*>, FeatureScreen> = mapOf(
        AddCardRoute::class.java to AddCardDeepLink(), TabRoute::class.java to BottomSheetDeepLink(),
        DialogRoute::class.java to CardExperimentReturnDeepLink(), SheetRoute::class.java to CardListDeepLink(),
        FlowRoute::class.java to CartDeepLink(), CashbackDeepLink::class.java to CashbackDeepLink(),
        BottomRoute::class.java to ErrorDeepLink(), OverlayRoute::class.java to ExternalLinkDeepLink(),
        WebRoute::class.java to SplitInfoDeepLink(), ModalRoute::class.java to UserSettingsDeepLink(),
        BaseNavigator::class.java to AuthorizedRoute(), SimpleNavigator::class.java to CheckOutWebViewRoute(),
        BackNavigator::class.java to PaymentWebViewRoute(), RouteNavigator::class.java to SplashRoute(),
    )

    /**
     * Written only by the handler's setResult, and stays null until the router finishes.
     */
    private var finishedWith: Parcelable? = null
    private val handler = object : CommandHandler(FullscreenNavigatorSettings({ Activity() }, controller)) {
        override fun setResult(result: Parcelable) {
            finishedWith = result
        }

        // Every result the handler hands out is a Bundle with cancelled set to true. The last
        // routing test expects to see it come back through setResult.
        override fun getResult(): Parcelable = bundleOf("cancelled" to true)
    }

    private fun installGraph(startRoute: String?, nestedArgs: Bundle?) {
        // Null for both keys gives the default graph. A route string and a Bundle make the sheet
        // host start at that route with those arguments, as the second test checks.
        val handle = SavedStateHandle(mapOf("start_route" to startRoute, "nested_args_key" to nestedArgs))
        val storeConfig = object : StoreConfig {
            // Unconfined runs store work at once on the calling thread, so no dispatcher has to be
            // pumped for state to settle.
            override val scope = CoroutineScope(Dispatchers.Unconfined)
            override val dispatcher = Dispatchers.Unconfined
        }
        val session = NavigationDispatcher(ScopeProvider(mainScope = MainScope()), screens)
        // The same NavigationDispatcher fills two parameters. The screens map is the one the
        // tests' routers get too, so routes resolve alike.
        AppNavHost(session, storeConfig, handle, session, screens, emptySet()).installGraph(controller)
    }

    /**
     * Runs every task queued on Robolectric's paused main looper. Router commands and MainScope
     * work wait there until this is called.
     */
    private fun runMain() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Throws if the back stack is empty, which fails the test at the read.
     */
    private val current get() = controller.currentBackStackEntry!!

    @Test
    fun `each route resolves to a destination in the graph its screen inflates`() {
        installGraph(null, null)
        // For each screen, its route URI must match a deep link in the installed graph. The
        // matched destination must be a direct child of the graph that screen builds, or that
        // graph itself. The route is the assertion message, so a failure names it.
        screens.values.forEach { screen ->
            val match = controller.graph.matchDeepLink(NavDeepLinkRequest.Builder.fromUri(screen.route.toUri()).build())
            val ownGraph = screen.createGraph(controller)
            val ids = ownGraph.map { it.id } + ownGraph.id
            assertNotNull(screen.route, match?.destination?.id?.takeIf { it in ids })
        }
    }

    @Test
    fun `the sheet host opens its saved start route with the nested arguments`() {
        // With this start route, the first destination is the card list. n=5 is read back from
        // that entry's savedStateHandle, and no entry lies below it.
        installGraph("sample-wallet://card/list", bundleOf("n" to 5))
        assertEquals(R.id.ypay_card_list, current.destination.id)
        assertEquals(5, current.savedStateHandle.get<Int>("n"))
        assertNull(controller.previousBackStackEntry)
    }

    @Test
    fun `the full-screen router opens routes with their arguments and finishes at the root`() {
        installGraph(null, null)
        val router = CommandQueueNavigator(ScopeProvider(mainScope = MainScope()), screens)
        router.setNavigator(handler)

        // Arguments go in as a map of BundleConverter values. The url must come back in the new
        // entry's savedStateHandle.
        router.navigate(OverlayRoute::class.java, mapOf("url" to BundleConverter.stringValue("https://a.test")))
        runMain()
        assertEquals(R.id.ypay_external_link, current.destination.id)
        assertEquals("https://a.test", current.savedStateHandle.get<String>("url"))

        // navigateTo passes a single argument, which must arrive in the entry's arguments under
        // the key url.
        router.navigateTo(OverlayRoute::class.java, arg = "https://b.test")
        runMain()
        assertEquals("https://b.test", current.arguments?.getString("url"))

        // A nested route opens the bottom-sheet host graph, not the card list itself. The route
        // string and the args, packed into a Bundle, arrive under the same two keys installGraph
        // uses.
        router.navigateToNestedRoute(ScreenRoute("sample-wallet://card/list", args = mapOf("n" to 5)))
        runMain()
        assertEquals(R.id.ypay_bottom_sheet_nav, current.destination.id)
        assertEquals("sample-wallet://card/list", current.savedStateHandle.get<String>("start_route"))
        assertEquals(5, current.savedStateHandle.get<Bundle>("nested_args_key")?.getInt("n"))

        // All four back commands are queued and run by a single runMain. The test expects them to
        // end in a finish through the handler, which hands getResult's Bundle to setResult.
        repeat(4) { router.goBack() }
        runMain()
        assertEquals(true, (finishedWith as Bundle).getBoolean("cancelled"))
    }

    @Test
    fun `a local screen left by back opens again on the same command`() {
        installGraph(null, null)
        val router = CommandQueueNavigator(ScopeProvider(mainScope = MainScope()), screens)
        router.setNavigator(handler)
        // ModalRoute is opened first, so the local id is navigated to from that screen.
        router.navigate(ModalRoute::class.java)
        runMain()
        repeat(2) {
            router.navigateToLocal(R.id.ypay_wizard_settings)
            runMain()
            assertEquals(R.id.ypay_wizard_settings, current.destination.id)
            // The pop goes straight to the controller, past the router. The second pass then
            // checks that the same command still navigates to the id, rather than being treated as
            // already shown.
            controller.popBackStack()
        }
    }
}
