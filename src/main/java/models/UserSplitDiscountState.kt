/*
 * What a split discount badge shows: the percent, whether it is an "up to" value, and whether a
 * zero hides the badge.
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
