/*
 * A value of the layout JSON: a constant, or "@{name}", which reads the variable name from the
 * resolver when evaluated. raw is the value as written in JSON; expressions compare by it.
 */
package expressions

abstract class Expression<T> private constructor(val raw: Any) {

    /** Evaluates the expression with the resolver's variables. */
    abstract fun b(resolver: ExpressionResolver): T

    override fun equals(other: Any?): Boolean = other is Expression<*> && other.raw == raw

    override fun hashCode(): Int = raw.hashCode()

    private class Constant<T>(raw: Any, private val value: T) : Expression<T>(raw) {
        override fun b(resolver: ExpressionResolver): T = value
    }

    private class Variable<T>(private val name: String, private val convert: (Any) -> T?) :
        Expression<T>("@{$name}") {
        override fun b(resolver: ExpressionResolver): T =
            resolver[name]?.let(convert) ?: throw IllegalStateException("Variable '$name' has no valid value")
    }

    companion object {
        fun <T : Any> constant(value: T): Expression<T> = Constant(value, value)

        /** Reads a JSON value with [convert]; null when a constant doesn't convert. */
        fun <T : Any> parse(raw: Any, convert: (Any) -> T?): Expression<T>? =
            if (raw is String && raw.startsWith("@{") && raw.endsWith("}")) {
                Variable(raw.substring(2, raw.length - 1), convert)
            } else {
                convert(raw)?.let { Constant(raw, it) }
            }
    }
}
