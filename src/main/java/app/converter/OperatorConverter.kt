/*
 * Maps an optional AgentDto to receipt.Agent, handing the transfer and payments operator parts to
 * their own converters and copying phones into supplierPhones.
 */
package app.converter

import network.models.AgentDto

class OperatorConverter(
    private val transferOperatorConverter: TransferOperatorConverter,
    private val paymentsOperatorConverter: PaymentsOperatorConverter
) {
    fun convert(from: AgentDto?): receipt.Agent? {
        // A null agent yields null without calling either nested converter.
        return from?.let {
            receipt.Agent(
                agentType = it.agentType,
                operation = it.operation,
                transferOperatorInfo = transferOperatorConverter.convert(it.transferOperator),
                paymentsOperatorInfo = paymentsOperatorConverter.convert(it.paymentsOperator),
                supplierPhones = it.phones
            )
        }
    }
}
