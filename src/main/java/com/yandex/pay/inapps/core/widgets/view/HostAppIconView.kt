/*
 * Displays any given drawable as its image through setLogo, leaving scaling and layout to the
 * AppCompatImageView it extends.
 */
package com.yandex.pay.inapps.core.widgets.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

internal class HostAppIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    fun setLogo(logo: Drawable) {
        setImageDrawable(logo)
    }
}
