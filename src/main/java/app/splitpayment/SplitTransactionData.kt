/*
 * Pairs a chosen split plan with the user card used for a split transaction.
 */
package app.splitpayment

import app.payment4.UserCard
import app.payments.SplitPlan

  data class SplitTransactionData(
        val splitPlan: SplitPlan,
        val userCard: UserCard
    )
