/*
 * Fiscal receipt data of a cart item.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so kotlinx.serialization accepts a receipt object with any subset
 * of these keys, even an empty one, and each missing key decodes to null. Fields without
 * SerialName, such as supplier, shift and agent, keep the property's own name as their JSON key.
 */
@Serializable
data class Receipt(
    @SerialName("tax_system")
    val taxSystem: Int? = null,
    val supplier: SupplierDto? = null,
    @SerialName("receipt_number")
    val receiptNumber: String? = null,
    val shift: String? = null,
    @SerialName("check_number")
    val checkNumber: String? = null,
    @SerialName("cashbox_number")
    val cashboxNumber: String? = null,
    @SerialName("cashier_code")
    val cashierCode: String? = null,
    @SerialName("payment_object")
    val paymentObject: String? = null,
    val agent: AgentDto? = null,
    @SerialName("mark_quantity")
    val markQuantity: MarkQuantityDto? = null,
)
