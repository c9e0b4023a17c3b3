package card.input2

// Data class to represent the expiry date field, which includes the expiry date,
// a flag indicating whether validation status should be shown, and the validation status itself.
data class ExpiryDateField(
    val expiryDate: ExpiryDate,
    val needShowValidationStatus: Boolean,
    val validationStatus: CardChallengeParams,
)
