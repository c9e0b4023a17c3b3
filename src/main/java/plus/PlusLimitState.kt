/*
 * The Plus points line of a payment: which limit case applies, how many points the payment earns
 * and for which merchant, and whether the line is switched on.
 */
package plus

data class PlusLimitState(
    val limitType: LimitType,
    val count: Int,
    val merchantName: String?,
    val isEnabled: Boolean = false,
) {
    enum class LimitType {
        NO_LIMIT,
        PLUS_POINTS,
        LIMIT_REACHED,
        PLUS_AFTER_TRIAL,
        ALMOST_LIMIT,
    }

    companion object {
        fun none() = PlusLimitState(LimitType.NO_LIMIT, 0, null)

        fun limitReached() = PlusLimitState(LimitType.LIMIT_REACHED, 0, null)
    }
}
