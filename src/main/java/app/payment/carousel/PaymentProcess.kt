/*
 * Models how a payment flow ends or continues: it is dismissed, or an action closes it, goes back,
 * or starts a card or SBP payment.
 */
package app.payment.carousel

import app.payment4.UserCard
import app.payment4.UserSbpToken

internal interface PaymentProcess {
    object Dismissed : PaymentProcess

    sealed interface ProcessAction : PaymentProcess {
        object Close : ProcessAction
        object Back : ProcessAction
        /**
         * The card may be null, as may the token in the SBP case below.
         */
        data class StartCardPaymentProcess(val userCard: UserCard?) : ProcessAction
        data class StartSbpPaymentProcess(val sbpToken: UserSbpToken?) : ProcessAction
    }
}
