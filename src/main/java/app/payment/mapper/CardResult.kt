/*
 * How the mobile payment API took a new card's data: its status and, when refused, why. A value
 * that the app does not know reads as UNKNOWN.
 */
package app.payment.mapper

data class CardResult(
    val status: CardStatus,
    val errorCode: CardErrorCode,
) {
    enum class CardStatus(val value: String?) {
        SUCCESS("success"),
        FAILED("failed"),
        UNKNOWN(null),
    }

    /** UNKNOWN also stands for no error code at all. */
    enum class CardErrorCode(val value: String?) {
        AUTHORIZATION_REJECT("AUTHORIZATION_REJECT"),
        CARD_EXPIRED("CARD_EXPIRED"),
        NOT_ENOUGH_FUNDS("NOT_ENOUGH_FUNDS"),
        UNKNOWN(null),
    }
}
