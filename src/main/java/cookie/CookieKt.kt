/*
 * Wraps a raw cookie string in a typed inline value class.
 */
package cookie

@JvmInline
value class Cookie(
    val value: String,
)
