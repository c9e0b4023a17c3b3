/*
 * Where a radial gradient is centred on one axis: relative to the shape's size. Centres and radii
 * are gradient parts, which compare by their evaluated value.
 */
package app.ui.template

import core.Hashable
import expressions.Expression
import expressions.ExpressionResolver

abstract class GradientPart(private val expression: Expression<*>) : Hashable {
    /** Both parts are evaluated, each with its own resolver. */
    fun isEquivalent(other: GradientPart?, resolver: ExpressionResolver, otherResolver: ExpressionResolver): Boolean =
        other != null && other::class == this::class && expression.b(resolver) == other.expression.b(otherResolver)

    override fun hash(): Int = this::class.hashCode() + expression.hashCode()
}

sealed class GradientCenter(value: Expression<*>) : GradientPart(value) {
    class Relative(@JvmField val value: RelativeCenter) : GradientCenter(value.value)
}

/** A centre as a fraction of the shape's size: 0.5 is the middle. */
class RelativeCenter(@JvmField val value: Expression<Double>)
