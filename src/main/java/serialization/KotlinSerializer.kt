/*
 * EventLogger over kotlinx.serialization. Fields that the DTOs don't know are skipped, so the
 * backend may send more than the app reads.
 */
package serialization

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer
import kotlin.reflect.KClass
import kotlin.reflect.KType

class KotlinSerializer : EventLogger {

    private val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        coerceInputValues = true
    }

    override fun serialize(element: JsonElement): String = json.encodeToString(JsonElement.serializer(), element)

    @Suppress("UNCHECKED_CAST")
    override fun <T> deserialize(source: String, type: KType): T =
        json.decodeFromString(json.serializersModule.serializer(type), source) as T

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> deserialize(source: String, type: KClass<T>): T =
        json.decodeFromString(json.serializersModule.serializer(type.java), source) as T
}
