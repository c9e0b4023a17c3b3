/*
 * The linear layout manager of a gallery, bound to its RecyclerView: it tells the first visible
 * item and the orientation that the scroll position is measured along.
 */
package app.layout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ListLayoutManager(
    @JvmField val view: RecyclerView,
    orientation: Int = RecyclerView.VERTICAL,
) : LinearLayoutManager(view.context, orientation, false) {
    fun firstVisibleItemPosition(): Int = findFirstVisibleItemPosition()

    fun getLayoutManagerOrientation(): Int = orientation
}
