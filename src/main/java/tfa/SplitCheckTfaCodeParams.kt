package tfa

import payment.transaction.TransactionId

/**
 * Params for checking a TFA code of a split payment.
 *
 * @param transactionId transaction the code belongs to
 * @param code code received
 */
data class SplitCheckTfaCodeParams(
    val transactionId: TransactionId,
    val code: String,
)
