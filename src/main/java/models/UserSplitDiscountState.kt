/*
 * The split discount badge: the discount in percent, whether it is an "up to" figure, and whether
 * a zero discount hides the badge.
 */
package models

import java.math.BigDecimal

data class UserSplitDiscountState(
    val percent: BigDecimal,
    val isUpTo: Boolean,
    val hideWhenZero: Boolean,
) {
    companion object {
        fun initial() = UserSplitDiscountState(BigDecimal.ZERO, isUpTo = false, hideWhenZero = true)
    }
}
