/*
 * Plain view holder for a spacer row that binds no data.
 */
package adapter.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacerViewHolder(root: View) : RecyclerView.ViewHolder(root)
