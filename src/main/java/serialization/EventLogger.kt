/*
 * The network layer's JSON serializer: writes request bodies and reads response bodies into the
 * requested type.
 */
package serialization

import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass
import kotlin.reflect.KType

interface EventLogger {
    fun serialize(element: JsonElement): String

    fun <T> deserialize(source: String, type: KType): T

    fun <T : Any> deserialize(source: String, type: KClass<T>): T
}
