/*
 * Display options of a card row: its cashback points and whether they are shown.
 */
package paymentinfo

data class CardOptions(
    val points: Int,
    val isPointsVisible: Boolean,
)
