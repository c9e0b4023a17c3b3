/*
 * Returns its argument unchanged; JvmStatic lets Java call it as a static method.
 */
package app.text.utils

internal object StringIdentity {

    @JvmStatic
    public fun identity(value: String): String = value
}
