/*
 * Builds one entry of an event's params map.
 */
package util

object EventParam {
    fun of(key: String, value: String): Pair<String, String> = key to value
}
