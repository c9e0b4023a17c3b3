/*
 * Stand-in for the layout runtime's slider text style, under the short names the add-ons call:
 * text size a(), typeface b(), horizontal and vertical offsets c() and d(), colour e().
 */
package com.yandex.div.internal.widget.slider

import android.graphics.Typeface

class b_2(
    private val size: Float,
    private val typeface: Typeface,
    private val offsetX: Float,
    private val offsetY: Float,
    private val color: Int,
) {
    fun a() = size

    fun b() = typeface

    fun c() = offsetX

    fun d() = offsetY

    fun e() = color
}
