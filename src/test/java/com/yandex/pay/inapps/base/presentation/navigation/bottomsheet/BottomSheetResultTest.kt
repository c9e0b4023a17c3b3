/*
 * Checks how results travel out of a bottom sheet. A host Activity holds a NavHostFragment whose
 * graph includes the bottom-sheet deep-link graph. A router navigates to a nested route that opens
 * ChildScreen inside a BottomSheetNavFragment. A listener on the host's primary navigation
 * fragment collects every result. The tests expect an opened marker, then results sent by the
 * child or set on the navigation session, and the child's own result when the dialog is cancelled.
 * The main looper is idled after each navigation or result, so queued main-thread work runs before
 * the checks.
 */
package com.yandex.pay.inapps.base.presentation.navigation.bottomsheet

import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import app.coroutines.ScopeProvider
import app.deeplinks.BottomSheetDeepLink
import app.di.component.AppComponent
import app.navigation2.FeatureScreen
import app.navigation2.ScreenRoute
import app.navigation4.NavigationDispatcher
import app.navigation5.CommandHandler
import app.navigation5.CommandQueueNavigator
import app.navigation5.FullscreenNavigatorSettings
import app.state2.StoreConfig
import com.yandex.pay.inapps.base.presentation.activity.insets.InsetsController
import com.yandex.pay.inapps.base.presentation.activity.insets.InsetsOwner
import com.yandex.pay.inapps.base.presentation.features.payment.OpenedBottomSheetResult
import com.yandex.pay.inapps.core.navigation.bottomsheet.BottomSheetResult
import holder.ComponentHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import navigation.TabRoute
import navigation.bottomsheet.BottomSheetResultProvider
import navigation.bottomsheet.listenForResult
import navigation.bottomsheet.navigateToNestedRoute
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ui.navigation.AppNavHost
import viewmodel.ViewModelArgs
import javax.inject.Provider

@RunWith(RobolectricTestRunner::class)
class BottomSheetResultTest {

    /**
     * Only the name is written to the parcel. toString returns the name so a received result can
     * be compared as text.
     */
    class Picked(val name: String) : BottomSheetResult {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)
        override fun toString() = name
    }

    class ChildFragment : Fragment(), BottomSheetResultProvider<Picked> {
        /**
         * This fixed result is what the sheet is expected to hand back when it is cancelled.
         */
        override val result = Picked("on cancel")
    }

    // The screen shown in the sheet: one destination under a deep link.
    object ChildScreen : FeatureScreen {
        /**
         * The route is also the deep link of the child destination, so navigating by this route
         * reaches destination 2.
         */
        override val route = "test://child"
        /**
         * Builds graph 1, whose start destination is fragment destination 2 showing ChildFragment.
         */
        override fun createGraph(navController: NavController): NavGraph {
            val child = navController.navigatorProvider.getNavigator(FragmentNavigator::class.java).createDestination()
                .apply { id = 2; setClassName(ChildFragment::class.java.name); addDeepLink(this@ChildScreen.route) }
            return NavGraph(navController.navigatorProvider.getNavigator(NavGraphNavigator::class.java))
                .apply { id = 1; addDestination(child); setStartDestination(2) }
        }
    }

    internal class HostActivity : AppCompatActivity(), ComponentHolder, InsetsOwner {
        /**
         * The test sets results on this session directly, and AppNavHost receives the same object
         * twice as a constructor argument.
         */
        val session = NavigationDispatcher(ScopeProvider(mainScope = MainScope()), emptyMap())
        /**
         * lazy defers reading window and decorView until first use, since a field initializer runs
         * before the Activity is attached and has no window.
         */
        private val insets by lazy { object : InsetsController(window, window.decorView, lifecycleScope) {} }
        val host = NavHostFragment()
        /**
         * Unconfined scope and dispatcher, so store work runs in the calling thread.
         */
        private val storeConfig = object : StoreConfig {
            override val scope = CoroutineScope(Dispatchers.Unconfined)
            override val dispatcher = Dispatchers.Unconfined
        }

        override val component = object : AppComponent {
            override fun navHostDependencies() = Provider<AppNavHost.NavHostDependencies> {
                object : AppNavHost.NavHostDependencies {
                    override fun viewModelArgs() = object : ViewModelArgs.ScreenDependencies {
                        // AppNavHost is built for each saved-state handle, with FeatureScreen
                        // mapped to ChildScreen so the nested route resolves to it.
                        override fun create(savedStateHandle: SavedStateHandle) = AppNavHost(
                            session, storeConfig, savedStateHandle, session,
                            mapOf(FeatureScreen::class.java to ChildScreen), emptySet(),
                        )
                    }
                }
            }
        }

        override fun getInsetsController(): InsetsController = insets

        override fun onCreate(savedInstanceState: Bundle?) {
            // AppCompatActivity needs an AppCompat theme, and it must be set before super.onCreate
            // builds the decor.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
            // commitNow attaches the host at once, so its navController exists for the following
            // lines. Making it primary also lets openSheet find it as the primary navigation
            // fragment.
            supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
            val graph = host.navController.navInflater.inflate(app.navhost.R.navigation.nav_graph)
            // The bottom-sheet deep-link graph is added before the graph is set, so its
            // destinations are reachable by deep link.
            graph.addDestination(BottomSheetDeepLink().createGraph(host.navController))
            host.navController.graph = graph
        }
    }

    /**
     * setup() drives the Activity through create, start and resume, so the host and its graph are
     * ready before any navigation.
     */
    private val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    /**
     * TabRoute is mapped to the bottom-sheet deep link for this router.
     */
    private val router = CommandQueueNavigator(
        ScopeProvider(mainScope = MainScope()),
        mapOf(TabRoute::class.java to BottomSheetDeepLink()),
    ).apply {
        // Result passing through the handler is stubbed out: setting does nothing and getting
        // returns an empty Bundle.
        setNavigator(object : CommandHandler(FullscreenNavigatorSettings({ activity }, activity.host.navController)) {
            override fun setResult(result: Parcelable) = Unit
            override fun getResult(): Parcelable = Bundle()
        })
    }
    /**
     * Results are appended in arrival order, which the first test checks.
     */
    private val received = mutableListOf<BottomSheetResult>()

    private fun runMain() = shadowOf(Looper.getMainLooper()).idle()

    private fun openSheet(): BottomSheetNavFragment {
        // The listener is registered before navigating, so the marker sent when the sheet opens is
        // caught.
        activity.host.childFragmentManager.primaryNavigationFragment!!.listenForResult { received += it }
        // The argument n=5 should reach the child's saved-state handle.
        router.navigateToNestedRoute(ScreenRoute(ChildScreen.route, args = mapOf("n" to 5)))
        runMain()
        // single() requires exactly one sheet to be open after the looper runs.
        return activity.host.childFragmentManager.fragments.filterIsInstance<BottomSheetNavFragment>().single()
    }

    /**
     * ChildFragment is reached through the sheet's inner NavHostFragment, as its primary
     * navigation fragment.
     */
    private val BottomSheetNavFragment.child
        get() = childFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
            .childFragmentManager.primaryNavigationFragment as ChildFragment

    @Test
    fun `results sent inside the sheet reach the fragment that opened it`() {
        val sheet = openSheet()
        val child = sheet.child
        // The route argument is expected on the child's current back-stack entry.
        assertEquals(5, NavHostFragment.findNavController(child).currentBackStackEntry!!.savedStateHandle.get<Int>("n"))

        // The child sends a result from inside the sheet; then the session sets another one from
        // outside it.
        child.sendResult(child, Picked("sent"))
        activity.session.setResult(Picked("returned"))
        runMain()
        // Picked results are mapped to their names so they can be compared with the
        // OpenedBottomSheetResult object in one list.
        assertEquals(listOf(OpenedBottomSheetResult, "sent", "returned"), received.map { if (it is Picked) it.name else it })
        // After the returned result, the sheet's dialog is expected to be gone.
        assertNull(sheet.dialog)
    }

    @Test
    fun `cancelling the sheet hands back the shown screen's result`() {
        // requireDialog throws if the sheet is not showing as a dialog, so the sheet must be open
        // before it is cancelled.
        openSheet().requireDialog().cancel()
        runMain()
        // The last result is the child's fixed one, delivered because the sheet was cancelled.
        assertEquals("on cancel", received.last().toString())
    }
}
