/*
 * Loads the cashback for one payment item on the IO dispatcher: PaymentTypeMapper turns the item
 * into a local payment type that keys the current batch's per-type map.
 */
package app.cashback2

import app.repository.CashbackRepository as RentaRioRepository
import app.coroutines.CoroutineDispatchers
import app.locale.PaymentTypeMapper
import app.payment4.PaymentItem
import app.usecase3.CoroutineUseCase
import cashback.SingleCashback

class CashbackLoader(
    dispatchers: CoroutineDispatchers,
    private val rentaRioRepository: RentaRioRepository,
) : CoroutineUseCase<PaymentItem, SingleCashback>(dispatchers.io) {
    override suspend fun execute(params: PaymentItem): SingleCashback = fetchCashback(params) ?: throw NoSuchElementException("no cashback batch yet")

    protected suspend fun fetchCashback(input: PaymentItem): SingleCashback? {
        val localPaymentType = PaymentTypeMapper.map(input)

        // With no current batch the result is null. A batch without that type still yields a
        // SingleCashback, holding a null cashback and the batch's plus flag.
        val cashback = rentaRioRepository.cachedCashback ?: return null
        val singleCashback = cashback.cashbacks[localPaymentType]
        return SingleCashback(
            cashback = singleCashback,
            isPlusUser = cashback.merchantInfo,
        )
    }
}
