/*
 * Reads a drawable attribute, turning any exception while loading it into null.
 */
package app.util

import android.content.res.TypedArray
import android.graphics.drawable.Drawable

fun TypedArray.getDrawableOrNull(index: Int): Drawable? =
    try {
        getDrawable(index)
    } catch (e: Throwable) {
        null
    }
