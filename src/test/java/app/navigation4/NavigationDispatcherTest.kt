/*
 * Checks that NavigationDispatcher holds command batches until a CommandSink is set. A route
 * navigation and a result issued before that produce nothing, even after the main looper runs.
 * Once the sink arrives it receives two batches in order: first the graph navigation with its
 * argument and params, then the result dispatch followed by closing the sheet.
 */
package app.navigation4

import android.os.Looper
import android.os.Parcel
import androidx.navigation.NavController
import app.coroutines.ScopeProvider
import app.navigation2.FeatureScreen
import com.yandex.pay.inapps.core.navigation.bottomsheet.BottomSheetResult
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavigationDispatcherTest {

    /**
     * A result with nothing to write, which is enough to pass through as a Parcelable.
     */
    private object Picked : BottomSheetResult {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) = Unit
    }

    private val screen = object : FeatureScreen {
        override val route = "test://sheet/"
        // createGraph throws if called, so the test passes only while no graph is built.
        override fun createGraph(navController: NavController) = error("not inflated here")
    }
    private val session = NavigationDispatcher(ScopeProvider(mainScope = MainScope()), mapOf(FeatureScreen::class.java to screen))
    private val received = mutableListOf<List<NavigationCommand>>()

    @Test
    fun `batches wait for a sink and a result reaches it before the sheet closes`() {
        session.navigateToRoute(FeatureScreen::class.java, argument = "42", routeParams = mapOf("k" to "v"))
        session.setResult(Picked)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<List<NavigationCommand>>(), received)

        session.setNavigator(object : CommandSink {
            override fun execute(commands: List<NavigationCommand>) {
                received += commands
            }
        })
        // The result and the close come as one batch, so a sink sees the result before the sheet
        // closes.
        assertEquals(
            listOf(
                listOf(NavigationCommand.NavToGraph("test://sheet/", "42", args = mapOf("k" to "v"))),
                listOf(NavigationCommand.DispatchResult(Picked), NavigationCommand.CloseSheet),
            ),
            received,
        )
    }
}
