/*
 * Wraps a Drawable in a separate type for a user's avatar image.
 */
package user.profile

import android.graphics.drawable.Drawable

@JvmInline
value class UserAvatar(
    val image: Drawable
)
