/*
 * Checks how CommandQueueNavigator queues commands. Commands issued with no navigator wait, then
 * run as separate batches in the order issued once one is set. A navigation to a class with no
 * registered screen yields no command. setResult becomes a Finish carrying the bundle, and after
 * unbindNavigator, commands queue again until a navigator is set.
 */
package app.navigation5

import android.os.Bundle
import android.os.Looper
import androidx.navigation.NavController
import app.coroutines.ScopeProvider
import app.navigation2.FeatureScreen
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommandQueueNavigatorTest {

    private val screen = object : FeatureScreen {
        override val route = "test://screen"
        override fun createGraph(navController: NavController) = error("not inflated here")
    }
    private val router = CommandQueueNavigator(ScopeProvider(mainScope = MainScope()), mapOf(FeatureScreen::class.java to screen))
    private val received = mutableListOf<List<NavCommand>>()
    private val navigator = object : Navigator {
        override fun execute(commands: List<NavCommand>) {
            received += commands
        }
    }

    /**
     * Runs what was posted to the main looper, so the issued commands are processed before the
     * assertions.
     */
    private fun runMain() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun `commands wait for a navigator and then run in the order issued`() {
        router.navigate(FeatureScreen::class.java, mapOf("k" to 1))
        router.navigate(Runnable::class.java)
        router.goBack()
        runMain()
        assertEquals(emptyList<List<NavCommand>>(), received)

        router.setNavigator(navigator)
        assertEquals(listOf(listOf(NavCommand.NavToGraph("test://screen", args = mapOf("k" to 1))), listOf(NavCommand.GoBack)), received)

        val result = Bundle()
        router.setResult(result)
        runMain()
        assertEquals(listOf(NavCommand.Finish(result)), received.last())

        router.unbindNavigator()
        // Issued while unbound, so received stays at 3 batches until the navigator is set again.
        router.navigate(7)
        runMain()
        assertEquals(3, received.size)
        router.setNavigator(navigator)
        // An Int destination becomes NavLocal with null for both of its other values.
        assertEquals(listOf(NavCommand.NavLocal(7, null, null)), received.last())
    }
}
