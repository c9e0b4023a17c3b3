/*
 * Presents an enum's constants array as a read-only list. Membership and index lookups take
 * constant time because each element's ordinal is used as its position and then confirmed by
 * identity. When serialized, the list is replaced with an EnumEntriesSerialized object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package enumentries

import java.io.Serializable

internal class EnumEntriesList<T : Enum<T>>(
    private val entries: Array<T>,
) : AbstractList<T>(), Serializable {
    // Serialized through a proxy that resolves back to the enum's entries
    private fun writeReplace(): Any {
        return EnumEntriesSerialized(entries)
    }

    override fun contains(element: T): Boolean {
        val ordinal = element.ordinal
        // getOrNull covers ordinals past the end of the array, so a constant from a larger enum
        // gives false instead of throwing.
        return entries.getOrNull(ordinal) === element
    }

    override val size: Int get() = entries.size

    override fun get(index: Int): T {
        checkElementIndex(index, entries.size)
        return entries[index]
    }

    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    // Each entry occurs once, so its first index is also its last
    override fun lastIndexOf(element: T): Int = indexOf(element)
}
