/*
 * Copies an agent's payments operator; none stays none.
 */
package app.converter

import network.models.PaymentsOperatorDto
import receipt.PaymentsOperator

class PaymentsOperatorConverter {
    fun convert(from: PaymentsOperatorDto?): PaymentsOperator? = from?.let { PaymentsOperator(phones = it.phones) }
}
