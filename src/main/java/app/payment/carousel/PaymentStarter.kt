/*
 * Where the payment sheet hands Pay on: the payment run's view model, shared over the payment
 * graph, starts the payment with the method of a ProcessAction (a card, or null for a new card; an
 * SBP token, or null to pay by SBP through a bank's app) and clears it when the payment is
 * dismissed.
 */
package app.payment.carousel

import androidx.lifecycle.ViewModel

internal abstract class PaymentStarter : ViewModel() {
    abstract fun process(action: PaymentProcess.ProcessAction)

    abstract fun clearPayment(): Any
}
