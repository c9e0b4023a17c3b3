/*
 * Maps an optional network Receipt to the domain receipt.Receipt, copying plain fields and handing
 * supplier, agent and mark quantity to their own converters.
 */
package app.converter

import network.models.Receipt

class ItemConverter(
    private val supplierConverter: SupplierConverter,
    private val agentConverter: OperatorConverter,
    private val markQuantityConverter: MarkQuantityConverter
) {
    /**
     * A null receipt returns null without touching the converters. The domain type is written
     * fully qualified because Receipt here names the imported network model.
     */
    fun convert(from: Receipt?): receipt.Receipt? {
        return from?.let {
            receipt.Receipt(
                taxSystem = it.taxSystem,
                supplier = supplierConverter.convert(it.supplier),
                receiptNumber = it.receiptNumber,
                shift = it.shift,
                checkNumber = it.checkNumber,
                cashboxNumber = it.cashboxNumber,
                cashierCode = it.cashierCode,
                paymentObject = it.paymentObject,
                agent = agentConverter.convert(it.agent),
                markQuantity = markQuantityConverter.convert(it.markQuantity)
            )
        }
    }
}
