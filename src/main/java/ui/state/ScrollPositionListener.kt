/*
 * On each scroll callback, records where the list stands. It takes the layout position of the
 * first visible item and the distance of that item's leading edge from the start of the content,
 * then sends both as a PaymentViewModel under blockId.
 */
package ui.state

import androidx.recyclerview.widget.RecyclerView
import app.layout.ListLayoutManager

/**
 * [RecyclerView.OnScrollListener] which sends
 * the first visible element position and offset
 * from the start of the view.
 *
 * @param blockId identifier of the current state.
 * @param dorraRixState state to which the position will be sent.
 * @param layoutManager layout manager of [RecyclerView].
 */
internal class ScrollPositionListener(
    private val blockId: String,
    private val dorraRixState: PollingResult,
    private val layoutManager: ListLayoutManager
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int
    ) {
        super.onScrolled(recyclerView, dx, dy)

        val firstVisibleItemPosition = layoutManager.firstVisibleItemPosition()
        // This can be null when no view holder exists at that position. The offset then falls back
        // to 0 and only the position is meaningful.
        val firstVisibleView =
            recyclerView.findViewHolderForLayoutPosition(firstVisibleItemPosition)

        val itemOffset = firstVisibleView?.let {
            // Every orientation other than VERTICAL is measured along x, using left and
            // paddingLeft.
            when (layoutManager.getLayoutManagerOrientation()) {
                RecyclerView.VERTICAL -> {
                    // Subtracting the padding measures from the start of the content. For example,
                    // item top 10 with paddingTop 16 gives -6, meaning 6 px of the item have
                    // scrolled past the content edge.
                    it.itemView.top - layoutManager.view.paddingTop
                }

                else -> {
                    it.itemView.left - layoutManager.view.paddingLeft
                }
            }
        } ?: 0

        // A new state is sent on every onScrolled call, so the value held for blockId follows the
        // latest scroll position.
        dorraRixState.putBlockState(
            blockId,
            PaymentViewModel(
                firstVisibleItemPosition,
                itemOffset
            )
        )
    }
}
