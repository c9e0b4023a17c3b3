/*
 * Plain view holder for a loading row that binds no data.
 */
package adapter.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class LoaderViewHolder(root: View) : RecyclerView.ViewHolder(root)
