/*
 * Untyped entry point that writes a value as layout JSON.
 */
package serialization

interface Serializer {
    fun write(context: ParsingContext, value: Any?): Any?
}
