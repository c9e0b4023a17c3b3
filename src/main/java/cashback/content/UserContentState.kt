/*
 * Holds the user's Plus flag, a nullable trial-acceptance flag and the chosen payment method.
 */
package cashback.content

import checkout.ui.PaymentMethod

data class UserContentState(
    val hasPlus: Boolean,
    val trialAccepted: Boolean?,
    val paymentMethod: PaymentMethod,
)
