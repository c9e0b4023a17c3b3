/*
 * Returns cashback for a payment request and prefers the repository's cached value. It requests
 * more only when the cache has no entry for the payment type. A request tries the batch use case
 * first unless the cache is already V2, and falls back to the single request. The new result is
 * then merged into the cache and stored back. The single request's result is reshaped into a V1
 * map with three entries.
 */
package app.cashback4

import app.coroutines.CoroutineDispatchers
import app.formatting.mergeWith
import app.repository.CashbackRepository
import app.usecase3.CoroutineUseCase
import app.usecases.RequestRentaRioUseCase
import app.usecases.RequestCashbackUseCase
import cashback.Cashback
import cashback.Cashback2
import cashback.PaymentData2
import pay.component.PayComponent

internal class CashbackInteractor(
    dispatchers: CoroutineDispatchers,
    private val remoteConfig: PayComponent,
    private val repository: CashbackRepository,
    private val requestCashbackUseCase: RequestCashbackUseCase,
    private val requestRentaRioUseCase: RequestRentaRioUseCase,
) : CoroutineUseCase<PaymentData2, Cashback?>(
    dispatchers.default,
) {

    override suspend fun execute(params: PaymentData2): Cashback? {
        val mergedCashback = repository.cachedCashback
        // Cached cashback already covers this payment type
        if (mergedCashback?.cashbacks?.get(params.paymentType) != null) {
            return mergedCashback
        }
        // The batch request is tried when there is no cache or its version is not V2. If batch
        // returns null (client disabled or call failed), control falls through to the single
        // request, and a V2 cache goes straight there. Example: with a V1 cache that lacks the
        // type, batch runs first.
        val requestedCashback = Cashback.Version.V2.takeIf { it != mergedCashback?.version }
            ?.let { requestRentaRio(params) }
            ?: requestCashback(params)
        val resultCashback = if (requestedCashback != null) {
            if (mergedCashback != null) {
                mergedCashback.mergeWith(requestedCashback)
            } else {
                requestedCashback
            }
        } else {
            null
        }
        if (resultCashback != null) {
            repository.cachedCashback = resultCashback
            return resultCashback
        }
        // Reached only when both requests returned nothing. The cache is returned, and it may be
        // null or lack this payment type.
        return mergedCashback
    }

    private suspend fun requestRentaRio(params: PaymentData2): Cashback? {
        // Needs a non-null, enabled network client. Any failure of the use case becomes null
        // through getOrNull.
        return if (remoteConfig.networkClient?.isEnabled() == true) {
            requestRentaRioUseCase.run(params).getOrNull()
        } else {
            null
        }
    }

    private suspend fun requestCashback(params: PaymentData2): Cashback? {
        val result = requestCashbackUseCase.run(params).getOrNull()
        if (result == null) {
            return null
        } else {
            val cashbackItems = ArrayList<Cashback2>()
            cashbackItems.add(
                Cashback2(
                    type = params.paymentType,
                    amount = result.amount,
                    isYaBank = params.paymentType == Cashback2.PaymentType.YaBankType,
                    amountDetails = result.limit
                )
            )
            cashbackItems.add(
                Cashback2(
                    type = Cashback2.PaymentType.YaBankType,
                    amount = result.bankAmount,
                    isYaBank = true,
                    amountDetails = result.limit
                )
            )
            cashbackItems.add(
                Cashback2(
                    type = Cashback2.PaymentType.SbpType,
                    amount = result.sbpAmount,
                    isYaBank = false,
                    amountDetails = result.limit
                )
            )
            // associateBy keeps the last item for each key, so if params.paymentType is YaBankType
            // or SbpType, the fixed entry above replaces the first one. The V1 tag makes the next
            // cache miss try the batch request again.
            return Cashback(
                cashbacks = cashbackItems.associateBy { it.type },

                merchantInfo = result.merchantInfo,
                version = Cashback.Version.V1
            )
        }
    }
}
