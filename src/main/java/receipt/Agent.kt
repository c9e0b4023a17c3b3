/*
 * The agent a product is sold through, with its operators and phones, for the receipt.
 */
package receipt

data class Agent(
    val agentType: Int,
    val operation: String?,
    val transferOperatorInfo: TransferOperator?,
    val paymentsOperatorInfo: PaymentsOperator?,
    val supplierPhones: List<String>?,
)
