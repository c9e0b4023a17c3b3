@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package enumentries

import kotlin.enums.enumEntries

import java.io.Serializable

/**
 * Stores only the enum class, taken from the array's component type. On deserialization it
 * rebuilds the entries from that class's constants.
 */
internal class EnumEntriesSerialized<E : Enum<E>>(
    entries: Array<E>,
) : Serializable {
    @Suppress("UNCHECKED_CAST")
    private val enumClass: Class<E> =
        (entries.javaClass.componentType!!) as Class<E>

    private companion object

    private fun readResolve(): Any {
        return enumEntries(enumClass.enumConstants)
    }
}
