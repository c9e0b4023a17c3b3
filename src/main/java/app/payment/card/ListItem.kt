/*
 * The entries that the payment sheet's method carousel and the method lists show: the user's cards
 * and SBP tokens (CardItem, UserSbpToken), the "pay by SBP" and "add a card" entries, and the fixed
 * rows. Entries are compared by value, so a list row knows it is selected when it equals the
 * selected entry.
 */
package app.payment.card

sealed interface ListItem {
    /** Leads back to the payment from a nested list. */
    object BackToPayment : ListItem

    /** The fixed SBP logo row. */
    object Logo : ListItem

    /** A list's header row. */
    object Header : ListItem
}

/** The "pay by SBP" entry: the bank is picked afterwards, in the bank list. */
object BankCardItem : ListItem

/** The "add a new card" entry. */
object PlainItem : ListItem

/** No entry is selected. */
object EmptyItem : ListItem
