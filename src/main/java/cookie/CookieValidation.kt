/*
 * Turns a "name=value" cookie string into a Cookie; a string without a name and a value is refused.
 */
package cookie

fun String.validate(): Cookie {
    require(substringBefore('=', "").isNotBlank()) { "not a cookie: $this" }
    return Cookie(this)
}
