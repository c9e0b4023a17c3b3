/*
 * Fiscal receipt data of a cart product.
 */
package receipt

data class Receipt(
    val taxSystem: Int?,
    val supplier: Supplier?,
    val receiptNumber: String?,
    val shift: String?,
    val checkNumber: String?,
    val cashboxNumber: String?,
    val cashierCode: String?,
    val paymentObject: String?,
    val agent: Agent?,
    val markQuantity: MarkQuantity?,
)
