/*
 * The style of a page indicator: a() is the shape that its items and background are drawn in.
 */
package indicator

import com.yandex.div.internal.widget.indicator.c_2

class IndicatorParams(private val shape: c_2) {
    fun a(): c_2 = shape
}
