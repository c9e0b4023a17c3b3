package loading.screen

import android.graphics.drawable.Drawable
import androidx.annotation.StringRes

/**
 * State of the loading screen.
 *
 * [avatarDrawable] is taken from the user details; when it is null a default
 * avatar is shown.
 */
data class LoadingState(
    @StringRes val titleId: Int? = null,
    @StringRes val subTitleId: Int? = null,
    val avatarDrawable: Drawable? = null,
    val isBackButtonEnabled: Boolean = false,
)
