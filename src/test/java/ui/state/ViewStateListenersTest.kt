/*
 * Lets the test reach internal ScrollPositionListener and state types. It then lays out a real
 * RecyclerView and checks the position and offset the listener saves for a block id.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package ui.state

import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.layout.ListLayoutManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ViewStateListenersTest {
    /**
     * The listener writes into this store, which is read back by block id.
     */
    private val state = PollingResult()

    @Test
    fun `a gallery's offset is measured from the content start inside the padding`() {
        val list = RecyclerView(RuntimeEnvironment.getApplication())
        val layoutManager = ListLayoutManager(list)
        list.layoutManager = layoutManager
        // This top padding of 16 must not be counted in the offset.
        list.setPadding(0, 16, 0, 0)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 10
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                View(parent.context).apply { layoutParams = RecyclerView.LayoutParams(100, 100) }
            ) {}
        }
        // The list is 300 high, with items 100 high.
        list.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY))
        list.layout(0, 0, 100, 300)
        // After 130 of scroll, item 0 spans -114 to -14, and item 1 starts at 16 + 100 - 130 =
        // -14.
        list.scrollBy(0, 130)
        // The listener is not added to the list, so it is called by hand with the same delta.
        ScrollPositionListener("gallery", state, layoutManager).onScrolled(list, 0, 130)
        // Measured from the padded content start, the offset is -14 - 16 = -30, so the expected
        // state is position 1 at offset -30.
        assertEquals(PaymentViewModel(1, -30), state.getBlockState("gallery"))
    }
}
