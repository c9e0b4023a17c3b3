/*
 * A frame that casts a shadow over what lies under it (a bottom bar over the scrolled content):
 * its elevation, drawn along its background's outline.
 */
package com.yandex.pay.inapps.core.widgets.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class ShadowFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    init {
        elevation = resources.displayMetrics.density * 8
    }
}
