/*
 * Checks CardSelectionHolder and BinderLifecycle directly, without Robolectric, using a
 * MiddlewareBinder that counts calls.
 */
package state

import app.paymentmethods2.MiddlewareBinder
import cashback.Cashback
import cashback.MerchantInfo
import kotlinx.coroutines.Job
import lifecycle.BinderLifecycle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** The selection holder's unset start and the syncs' bind-once lifecycle. */
class CoreHoldersTest {

    /**
     * Only the reference inside MerchantInfo differs between values, so it shows which value the
     * holder returns.
     */
    private fun cashback(reference: String) = Cashback(emptyMap(), MerchantInfo(reference, false, null), Cashback.Version.V2)

    @Test
    fun selectionHasNoValueUntilSetThenTheLatestSet() {
        val holder = CardSelectionHolder()
        // Reading before any set throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { holder.getValue() }

        holder.setValue(cashback("a"))
        holder.setValue(cashback("b"))

        assertEquals("b", holder.getValue().merchantInfo.reference)
    }

    @Test
    fun syncsBindOnTheFirstStartOnlyAndUnbindOnStop() {
        var binds = 0
        var unbinds = 0
        val lifecycle = BinderLifecycle(object : MiddlewareBinder {
            // Each Job handed out counts as a bind, and each cancel counts as an unbind.
            override fun getJob(): Job = Job().also { binds++ }
            override fun cancel() { unbinds++ }
        })

        // The second start is ignored, and the start after stop does not bind again, so each count
        // stays at one.
        lifecycle.start()
        lifecycle.start()
        lifecycle.stop()
        lifecycle.start()

        assertEquals(1, binds)
        assertEquals(1, unbinds)
    }
}
