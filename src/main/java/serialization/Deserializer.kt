/*
 * Untyped entry point that reads a value from layout JSON.
 */
package serialization

interface Deserializer {
    fun read(context: ParsingContext, data: Any?): Any?
}
