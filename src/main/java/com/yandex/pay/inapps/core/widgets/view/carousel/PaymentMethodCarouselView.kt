/*
 * The payment sheet's carousel of payment methods: a horizontal list of its state's items in the
 * rows of ItemsAdapter, the selected one outlined. A tap on a row goes out through itemClickSignal
 * while the carousel is enabled for interaction.
 */
package com.yandex.pay.inapps.core.widgets.view.carousel

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.payment.card.EmptyItem
import app.payment.card.ListItem
import app.ui.list.ItemsAdapter
import delegate.disableChangeAnimations
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

internal class PaymentMethodCarouselView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {

    /** The items in their order; a null selectedItem means that nothing is selected yet. */
    data class State(
        val selectedItem: ListItem?,
        val items: List<ListItem>,
        val isEnabled: Boolean,
    ) {
        companion object DefaultFactory {
            val DEFAULT = State(selectedItem = null, items = emptyList(), isEnabled = true)
        }
    }

    private val clicks = MutableSharedFlow<ListItem>(extraBufferCapacity = 1)
    private val selected = MutableStateFlow<ListItem?>(null)
    private var isEnabledForInteraction = true
    private val itemsAdapter = ItemsAdapter(
        listItemClickHandler = { if (isEnabledForInteraction) clicks.tryEmit(it) },
        selectedItemFlow = selected.map { it ?: EmptyItem },
    )

    val itemClickSignal: Flow<ListItem> = clicks

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        adapter = itemsAdapter
        disableChangeAnimations()
    }

    fun submitState(state: State) {
        isEnabledForInteraction = state.isEnabled
        selected.value = state.selectedItem
        itemsAdapter.submitList(state.items)
    }

    /** Back to the first item. */
    fun reset() {
        scrollToPosition(0)
    }
}
