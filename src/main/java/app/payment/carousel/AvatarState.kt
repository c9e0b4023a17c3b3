/*
 * The signed-in user's avatar on the payment sheet: the picture (the placeholder when none), the
 * name that describes it, and whether it is shown and takes taps.
 */
package app.payment.carousel

import android.graphics.drawable.Drawable

data class AvatarState(
    val drawable: Drawable?,
    val title: String?,
    val isEnabled: Boolean,
    val isVisible: Boolean,
) {
    companion object DefaultFactory {
        val Default = AvatarState(drawable = null, title = null, isEnabled = true, isVisible = true)

        fun empty(): AvatarState = Default
    }
}
