/*
 * Pairs a user name with an avatar drawable that may be null.
 */
package checkout.ui

import android.graphics.drawable.Drawable

internal data class UserState(
    val name: String,
    val avatar: Drawable?
)
