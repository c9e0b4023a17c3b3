/*
 * Shows a RecyclerView list of user cards plus a header row, an add-card row and a loading row.
 * Each CardListItem carries a ViewType whose int is returned from getItemViewType.
 * onCreateViewHolder turns that int back into a ViewType with fromValue to build the matching
 * view, and onBindViewHolder casts the holder back to that same type. Lists given to ListAdapter
 * are diffed with CardItemDiffCallback, so card rows keep their identity by card id across
 * updates. The click callbacks passed to the constructor are attached to holders at bind time.
 */
package cards

import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.payment4.UserCard
import adapter.holders.AddNewCardViewHolder
import adapter.holders.CardViewHolder
import adapter.holders.LoaderViewHolder
import adapter.holders.SpacerViewHolder
import com.yandex.pay.inapps.base.presentation.views.card.AddNewCardItemView
import com.yandex.pay.inapps.base.presentation.views.card.CardItemView
import com.yandex.pay.inapps.base.presentation.views.card.CardLoaderView
import resources.LayoutIds

class CardListAdapter(
    private val onCardClick: (UserCard) -> Unit,
    private val onAddCardClicked: () -> Unit,
) : ListAdapter<CardListAdapter.CardListItem, RecyclerView.ViewHolder>(createCallback()) {

    /**
     * The int comes from the item's ViewType, so onCreateViewHolder can reverse it with fromValue,
     * and every ViewType value must therefore be unique.
     */
    override fun getItemViewType(position: Int) = getItem(position).viewType.value

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast holds because onCreateViewHolder built the holder for this same item's view
        // type; header and loading rows have nothing to bind.
        when (val listItem = getItem(position)) {
            is CardListItem.Card -> (holder as CardViewHolder).bind(listItem, onCardClick)
            is CardListItem.AddNewCardItem -> (holder as AddNewCardViewHolder).setOnAddCardClick(onAddCardClicked)
            is CardListItem.HeaderItem -> Unit
            is CardListItem.LoadingItem -> Unit
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (CardListItem.ViewType.fromValue(viewType)) {
            // Views built in code get layout params here: full width, with height from content.
            CardListItem.ViewType.CARD_ITEM_VIEW_TYPE -> CardViewHolder(
                CardItemView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                },
            )

            // Inflating with attachToRoot false lets the parent supply layout params while
            // RecyclerView does the attaching itself.
            CardListItem.ViewType.HEADER_ITEM_VIEW_TYPE -> SpacerViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    LayoutIds.cardListHeader,
                    parent,
                    false
                ).apply {
                    // isAccessibilityHeading exists only from API 28, so older devices show the
                    // header without the heading flag.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        isAccessibilityHeading = true
                    }
                },
            )

            CardListItem.ViewType.ADD_NEW_CARD_ITEM_VIEW_TYPE -> AddNewCardViewHolder(
                AddNewCardItemView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                },
            )

            CardListItem.ViewType.LOADING_ITEM_VIEW_TYPE -> LoaderViewHolder(
                CardLoaderView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                },
            )
        }

    /**
     * Each subtype fixes its view type in the constructor. Card is a data class, so its equality
     * covers the whole UserCard, while the object rows are single instances.
     */
    sealed class CardListItem(val viewType: ViewType) {

        data class Card(val userCard: UserCard) : CardListItem(ViewType.CARD_ITEM_VIEW_TYPE)

        object HeaderItem : CardListItem(ViewType.HEADER_ITEM_VIEW_TYPE)

        object AddNewCardItem : CardListItem(ViewType.ADD_NEW_CARD_ITEM_VIEW_TYPE)

        object LoadingItem : CardListItem(ViewType.LOADING_ITEM_VIEW_TYPE)

        enum class ViewType(val value: Int) {
            CARD_ITEM_VIEW_TYPE(0),
            HEADER_ITEM_VIEW_TYPE(1),
            ADD_NEW_CARD_ITEM_VIEW_TYPE(2),
            LOADING_ITEM_VIEW_TYPE(3);

            companion object ViewTypeLookup {

                /**
                 * first has no default, so an unknown int throws NoSuchElementException; for
                 * example, 2 returns ADD_NEW_CARD_ITEM_VIEW_TYPE.
                 */
                fun fromValue(value: Int): ViewType = enumValues<ViewType>().first { it.value == value }
            }
        }
    }

    private companion object CardListCompanion {

        /**
         * createCallback is called in the superclass constructor argument, before any instance
         * exists, so it has to live in the companion.
         */
        fun createCallback(): CardItemDiffCallback = CardItemDiffCallback()

        class CardItemDiffCallback : DiffUtil.ItemCallback<CardListItem>() {

            // Equality on a Card compares the full UserCard, so any changed field makes
            // ListAdapter rebind that row.
            override fun areContentsTheSame(oldItem: CardListItem, newItem: CardListItem) =
                oldItem == newItem

            // Cards are the same item when their ids match; singleton rows match by type.
            override fun areItemsTheSame(oldItem: CardListItem, newItem: CardListItem) =
                when {
                    // Rows of different view types never match, so a header can never be matched
                    // to a card.
                    oldItem.viewType != newItem.viewType -> false
                    // Cards with equal ids but other changed fields count as the same item, and
                    // areContentsTheSame then decides whether to rebind.
                    oldItem is CardListItem.Card && newItem is CardListItem.Card &&
                        oldItem.userCard.id == newItem.userCard.id -> true

                    // The add-card, header and loading singletons match by type here.
                    oldItem is CardListItem.AddNewCardItem && newItem is CardListItem.AddNewCardItem -> true
                    oldItem is CardListItem.LoadingItem && newItem is CardListItem.LoadingItem -> true
                    oldItem is CardListItem.HeaderItem && newItem is CardListItem.HeaderItem -> true
                    else -> false
                }
        }
    }
}
