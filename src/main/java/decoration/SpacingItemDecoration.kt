/*
 * Spaces a vertical list: `padding` px on both sides of every row and `spacing` px between rows.
 */
package decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(
    @Suppress("UNUSED_PARAMETER") context: Context,
    private val spacing: Int,
    private val padding: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = padding
        outRect.right = padding
        outRect.top = if (parent.getChildAdapterPosition(view) > 0) spacing else 0
    }
}
