/*
 * Copies an agent's money transfer operator; none stays none.
 */
package app.converter

import network.models.TransferOperatorDto
import receipt.TransferOperator

class TransferOperatorConverter {
    fun convert(from: TransferOperatorDto?): TransferOperator? =
        from?.let { TransferOperator(inn = it.inn, name = it.name, address = it.address, phones = it.phones) }
}
