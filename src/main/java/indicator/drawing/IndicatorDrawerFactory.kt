/*
 * Picks a drawer by the shape subtype from a(); the when covers both c_2 subtypes without an else.
 */
package indicator.drawing

import com.yandex.div.internal.widget.indicator.c_2
import indicator.IndicatorParams

fun createDrawer(style: IndicatorParams): IndicatorDrawer {
    val shape = style.a()
    return when (shape) {
        is c_2.b_2 -> RoundedRectIndicatorDrawer(style)
        is c_2.a_2 -> CircleIndicatorDrawer(style)
    }
}
