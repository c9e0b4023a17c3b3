/*
 * View holder for the add-new-card row that forwards clicks anywhere on the item view to a
 * callback the caller supplies.
 */
package adapter.holders

import androidx.recyclerview.widget.RecyclerView
import com.yandex.pay.inapps.base.presentation.views.card.AddNewCardItemView

internal class AddNewCardViewHolder(
    private val addNewCardItemView: AddNewCardItemView
) : RecyclerView.ViewHolder(addNewCardItemView) {

    fun setOnAddCardClick(onAddCardClick: () -> Unit) {
        addNewCardItemView.setOnClickListener { onAddCardClick.invoke() }
    }
}
