/*
 * What a carousel tile shows behind its texts: an image (a drawable at hand or one loaded from a
 * URL) or none, a plain placeholder.
 */
package app.payment.card

import android.graphics.drawable.Drawable

sealed interface CardBackground {
    sealed interface Image : CardBackground {
        data class Resource(val drawable: Drawable) : Image
        data class Url(val url: String) : Image
    }

    object None : CardBackground
}
