/*
 * The money transfer operator of an agent sale, for the receipt.
 */
package receipt

data class TransferOperator(
    val inn: String?,
    val name: String?,
    val address: String?,
    val phones: List<String>?,
)
