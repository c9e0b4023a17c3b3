/*
 * Card number input state with its validation status and a flag for showing it.
 */
package card.input2

data class CardNumberField(
    val cardNumber: CardNumber,
    val showValidationStatus: Boolean,
    val validationStatus: CardChallengeParams,
)
