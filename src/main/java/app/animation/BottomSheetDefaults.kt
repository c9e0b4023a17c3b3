/*
 * The animations of the bottom-sheet style: screen changes fade, and a sheet's content fades in and
 * out while its height animates.
 */
package app.animation

import com.yandex.pay.inapps.R

object BottomSheetDefaults {
    val enterAnim = R.anim.ypay_fade_in
    val exitAnim = R.anim.ypay_fade_out
    val popEnterAnim = R.anim.ypay_fade_in
    val popExitAnim = R.anim.ypay_fade_out

    val animatorShow = R.animator.ypay_bottom_sheet_show
    val animatorHide = R.animator.ypay_bottom_sheet_hide

    /** A pressed button dims. */
    val ypay_state_list_animator_alpha = R.animator.ypay_state_list_animator_alpha
}
