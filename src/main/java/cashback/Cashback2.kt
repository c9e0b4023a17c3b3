/*
 * The cashback that one payment type earns: its points (as the backend sends them), whether it is
 * the bank's card, and the monthly limit that the points count against.
 */
package cashback

data class Cashback2(
    val type: PaymentType,
    val amount: String,
    val isYaBank: Boolean,
    val amountDetails: PaymentAmount?,
) {
    sealed interface PaymentType {
        object NewCardType : PaymentType

        object YaBankType : PaymentType

        object SbpType : PaymentType

        /** A saved card, by its id. */
        data class CustomPaymentType(val id: String) : PaymentType
    }
}
