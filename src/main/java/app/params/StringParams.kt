/*
 * identity returns its string argument unchanged.
 */
package app.params

internal object StringParams {

    fun identity(value: String): String = value
}
