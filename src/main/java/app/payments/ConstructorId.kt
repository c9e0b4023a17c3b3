/*
 * Wraps a plan's constructor identifier string as an inline value class.
 */
package app.payments

@JvmInline
public value class ConstructorId(
    public val `value`: String
)
