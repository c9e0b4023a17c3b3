/*
 * Robolectric tests of three pieces of wiring, all driven from one resumed FragmentActivity that
 * JUnit builds afresh for each test: the lookup that finds a fragment's component among its parent
 * fragments or its activity, the lazy component shared by one store owner, and the view-model
 * factory that fills a SavedStateHandle from an arguments bundle and a second handle. Fragments
 * reach the lookup only through add, which attaches them at once.
 */
package viewmodel

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.fragment.FragmentComponentFinder
import app.di.fragment.componentLazy
import holder.ComponentHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewModelCreationTest {

    /**
     * The two holders give fixed, distinct strings as components, so an assertion can tell which
     * one the lookup reached.
     */
    class HostActivity : FragmentActivity(), ComponentHolder {
        override val component: Any = "activity component"
    }

    class HolderFragment : Fragment(), ComponentHolder {
        override val component: Any = "fragment component"
    }

    class ArgsViewModel(val handle: SavedStateHandle) : ViewModel()

    private val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()

    private fun add(child: Fragment, parent: Fragment? = null): Fragment {
        val manager = parent?.childFragmentManager ?: activity.supportFragmentManager
        /**
         * commitNow attaches the fragment before returning, so its parent chain is in place when a
         * test reads it; a plain commit would leave it pending.
         */
        manager.beginTransaction().add(child, null).commitNow()
        return child
    }

    @Test
    fun `a fragment's component comes from its nearest holder ancestor, else the activity`() {
        val holder = add(HolderFragment())
        // nested sits under a plain fragment that sits under the holder, so the lookup has to pass
        // over one fragment that is not a holder.
        val nested = add(Fragment(), add(Fragment(), holder))
        assertEquals("fragment component", FragmentComponentFinder.find(ComponentHolder::class.java, nested).component)
        assertEquals("activity component", FragmentComponentFinder.find(ComponentHolder::class.java, add(Fragment())).component)
        // No fragment or activity here implements Runnable, so this search is expected to throw
        // rather than return null.
        assertThrows(IllegalArgumentException::class.java) {
            FragmentComponentFinder.find(Runnable::class.java, nested)
        }
    }

    @Test
    fun `a component is built once per store owner`() {
        var built = 0
        val first by componentLazy(activity) { Any().also { built++ } }
        val second by componentLazy(activity) { Any().also { built++ } }
        // Reading first and second here runs the delegates; a count of 1 means the second builder
        // lambda never ran.
        assertSame(first, second)
        assertEquals(1, built)
    }

    @Test
    fun `the view model's handle holds the arguments and the source handle's values`() {
        val args: ViewModelArgs = object : ViewModelArgs.ScreenDependencies {
            override fun create(savedStateHandle: SavedStateHandle): ViewModel = ArgsViewModel(savedStateHandle)
        }
        // The bundle and the handle hold different keys, and both are expected in the one handle
        // that the lambda receives.
        val factory = SavedStateViewModelFactory(
            activity,
            bundleOf("qr_url" to "https://qr"),
            SavedStateHandle(mapOf("payment_result" to "ok")),
        ) { handle ->
            when (args) {
                is ViewModelArgs.StoreFactory -> args.create()
                is ViewModelArgs.ScreenDependencies -> args.create(handle)
            }
        }
        val handle = ViewModelProvider(activity, factory)[ArgsViewModel::class.java].handle
        assertEquals("https://qr", handle.get<String>("qr_url"))
        assertEquals("ok", handle.get<String>("payment_result"))
    }
}
