/*
 * A list of expressions of one type, evaluated together.
 */
package expressions

class ExpressionList<T>(val items: List<Expression<T>>) {
    fun evaluate(resolver: ExpressionResolver): List<T> = items.map { it.b(resolver) }

    override fun hashCode(): Int = items.hashCode()

    override fun equals(other: Any?): Boolean = other is ExpressionList<*> && other.items == items
}
