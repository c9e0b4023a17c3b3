/*
 * Stand-in for the layout runtime's page-indicator values, under the short names the add-ons
 * call. b_2 is an item's size: a_2 a circle of radius d(), b_3 a rounded rectangle of width g(),
 * height f() and corner radius e(). c_2 is the indicator's shape, of colour c(): a_2 a circle,
 * b_2 a rounded rectangle with its item size d(), stroke colour f() and stroke width g().
 */
package com.yandex.div.internal.widget.indicator

sealed class b_2 {
    class a_2(private val radius: Float) : b_2() {
        fun d() = radius
    }

    class b_3(private val width: Float, private val height: Float, private val cornerRadius: Float) : b_2() {
        fun g() = width

        fun f() = height

        fun e() = cornerRadius
    }
}

sealed class c_2(private val color: Int) {
    fun c() = color

    class a_2(color: Int) : c_2(color)

    class b_2(
        color: Int,
        private val itemSize: com.yandex.div.internal.widget.indicator.b_2.b_3,
        private val strokeColor: Int = 0,
        private val strokeWidth: Float = 0f,
    ) : c_2(color) {
        fun d() = itemSize

        fun f() = strokeColor

        fun g() = strokeWidth
    }
}
