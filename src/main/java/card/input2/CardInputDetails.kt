package card.input2

// Card input form state together with the card network image and security code string resources.
data class CardInputDetails(
    val cardNumberField: CardNumberField,
    val expiryDateField: ExpiryDateField,
    val cvvField: CvvField,
    val networkImageRes: Int,
    val securityCodeStringRes: Int,
)
