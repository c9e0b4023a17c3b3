/*
 * Defines the payment contract. process runs a payment with a card or an SBP token, optionally
 * split by a plan and carrying a Plus trial choice, and emits the transaction states as a flow.
 * getState exposes the latest state, and reset clears it.
 */
package payment.flow

import app.payment.mapper.TransactionState
import app.payment4.UserCard
import app.payment4.UserSbpToken
import app.payments.SplitPlan
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface PaymentFlow {
    fun process(
        userPaymentMethod: PaymentMethod,
        splitPlan: SplitPlan?,
        plusTrial: PlusTrial?,
    ): Flow<TransactionState>

    fun getState(): StateFlow<TransactionState>
    suspend fun reset()

    data class PlusTrial(val isToggleAccepted: Boolean?)
    sealed interface PaymentMethod {
        class CardPaymentMethod(val card: UserCard?) : PaymentMethod
        class SbpPaymentMethod(val sbp: UserSbpToken?) : PaymentMethod
    }
}
