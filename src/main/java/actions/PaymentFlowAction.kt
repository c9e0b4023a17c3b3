/*
 * What the payment flow's splash decided after loading: the payment's result is already known,
 * the data loaded, loading failed, or the user has to sign in first.
 */
package actions

import usecases.PaymentResult

sealed interface PaymentFlowAction {
    data class PaymentResultReceived(val result: PaymentResult) : PaymentFlowAction

    object DataLoaded : PaymentFlowAction

    data class LoadingFailed(val message: String) : PaymentFlowAction

    object AuthRequired : PaymentFlowAction
}
