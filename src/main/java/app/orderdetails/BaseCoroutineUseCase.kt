/*
 * Fixes CoroutineUseCase to take a PaymentItem and produce a PaymentDetailsResult, passing the
 * dispatcher through.
 */
package app.orderdetails

import app.payment4.PaymentItem
import paymentdetails.PaymentDetailsResult
import app.usecase3.CoroutineUseCase
import kotlinx.coroutines.CoroutineDispatcher

internal abstract class BaseCoroutineUseCase(
    dispatcher: CoroutineDispatcher
) : CoroutineUseCase<PaymentItem?, PaymentDetailsResult>(dispatcher)
