/*
 * Wraps a plan's constructor identifier string (a plain class, so that Java code can hold one).
 */
package app.payments

public data class ConstructorId(
    public val `value`: String
) {
    public companion object {
        /** How Java code wraps an identifier. */
        @JvmStatic
        public fun of(value: String): ConstructorId = ConstructorId(value)
    }
}
