package card.input2

// Data class to represent the CVV field, which includes the CVV value,
// a flag indicating whether validation status should be shown, and the validation status itself.
data class CvvField(
    val cvv: Cvv,
    val needShowValidationStatus: Boolean,
    val validationStatus: CardChallengeParams,
)
