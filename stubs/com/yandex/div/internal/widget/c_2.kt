/*
 * Stand-in for the layout runtime's div layout params, under the short names the add-ons call:
 * margins plus the horizontal (f, p) and vertical (e, o) weights.
 */
package com.yandex.div.internal.widget

import android.view.ViewGroup

open class c_2(width: Int, height: Int) : ViewGroup.MarginLayoutParams(width, height) {
    private var horizontalWeight = 0f
    private var verticalWeight = 0f

    fun f() = horizontalWeight

    fun e() = verticalWeight

    fun p(weight: Float) {
        horizontalWeight = weight
    }

    fun o(weight: Float) {
        verticalWeight = weight
    }
}
