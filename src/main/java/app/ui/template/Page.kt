/*
 * One page of a list read by cursor: its items, each at its offset in the whole list. EMPTY, the
 * Sentinel, stands for no page.
 */
package app.ui.template

open class Page(@JvmField val items: List<Item>) {
    class Item(@JvmField val offset: Long)

    object Sentinel : Page(emptyList())

    companion object {
        @JvmField
        val EMPTY: Sentinel = Sentinel
    }
}
