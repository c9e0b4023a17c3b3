/*
 * Image view for an avatar that falls back to a placeholder drawable when the applied state
 * carries none. The constructor sets the background and placeholder. applyState then swaps the
 * image, builds an accessibility description from the title, and dims the view and stops clicks
 * for disabled states.
 */
package com.yandex.pay.inapps.core.widgets

import uikit.ColorIds
import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import app.ui.util.resolveDrawable
import strings.CoreStrings
import app.payment.carousel.AvatarState

internal class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    @Volatile
    private var state: AvatarState = AvatarState.empty()

    @DrawableRes
    private var placeholderRes: Int = ColorIds.avatarPlaceholder

    init {
        // With the default outline taken from the background, the image is clipped to the
        // background's shape.
        clipToOutline = true
        background = context.resolveDrawable(ColorIds.avatarBackground)
        setImageDrawable(context.resolveDrawable(placeholderRes))
    }

    fun applyState(state: AvatarState) {
        this.state = state

        setImageDrawable(
            state.drawable ?: ResourcesCompat.getDrawable(resources, placeholderRes, context.theme)
        )

        val contentDescription = state.title

        // A null or empty title leaves the earlier description in place.
        if (!contentDescription.isNullOrEmpty()) {
            this.contentDescription = context.getString(
                CoreStrings.avatarDescription,
                state.title
            )
        }

        // Disabled avatars drop to 60% opacity and stop taking clicks.
        if (state.isEnabled) {
            isClickable = true
            alpha = 1f
        } else {
            isClickable = false
            alpha = 0.6f
        }
    }

    private companion object
}
