/*
 * How far a radial gradient reaches: to a corner or side of the shape.
 */
package app.ui.template

import expressions.Expression

sealed class GradientRadius(value: Expression<*>) : GradientPart(value) {
    class Relative(@JvmField val value: RelativeRadius) : GradientRadius(value.value)
}

class RelativeRadius(@JvmField val value: Expression<Value>) {
    enum class Value { NEAREST_CORNER, FARTHEST_CORNER, NEAREST_SIDE, FARTHEST_SIDE }
}
