/*
 * The bottom sheet that screens are shown in: its resources, the view spanning the sheet's whole
 * room, and the view holding the screens, whose height transitions animate.
 */
package app.navigation4

import android.content.res.Resources
import android.view.View

interface BottomSheetContainer {
    fun resources(): Resources

    fun rootView(): View

    fun contentView(): View
}
