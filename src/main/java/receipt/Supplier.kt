/*
 * The supplier of a product, for the receipt.
 */
package receipt

data class Supplier(
    val inn: String?,
    val name: String?,
    val phones: List<String>?,
)
