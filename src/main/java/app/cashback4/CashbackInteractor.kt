/*
 * Returns cashback for a polling result and prefers the repository's cached value. It requests
 * more only when the cache has no entry for the payment type. A request tries the batch use case
 * first unless the cache is already V2, and falls back to the single request. The new result is
 * then merged into the cache and stored back. The single request's result is reshaped into a V1
 * map with three entries.
 */
package app.cashback4

import app.coroutines.CoroutineDispatchers
import app.formatting.MapMergeUtils
import app.payment.tokenOf
import app.repository.CashbackRepository
import app.usecase3.CoroutineUseCase
import app.usecases.RequestRentaRioUseCase
import app.usecases.RequestCashbackUseCase
import cashback.Cashback
import cashback.CashbackItem
import cashback.PollingResult
import pay.component.PayComponent

internal class CashbackInteractor(
    dispatchers: CoroutineDispatchers,
    private val remoteConfig: PayComponent,
    private val repository: CashbackRepository,
    private val requestCashbackUseCase: RequestCashbackUseCase,
    private val requestRentaRioUseCase: RequestRentaRioUseCase,
) : CoroutineUseCase<PollingResult, Cashback?>(
    ioContext = dispatchers.default,
) {

    override suspend fun execute(params: PollingResult): Cashback? {
        val mergedCashback = repository.cachedCashback
        // Cached cashback already covers this payment type
        if (mergedCashback?.items?.get(params.paymentType) != null) {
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
                // When merging returns null, only the fresh result is kept and the older cached
                // items are dropped.
                MapMergeUtils.mergeWith(
                    map1 = mergedCashback,
                    second = requestedCashback,
                ) ?: requestedCashback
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

    private suspend fun requestRentaRio(params: PollingResult): Cashback? {
        // Needs a non-null, enabled network client. Any failure of the use case becomes null
        // through getOrNull.
        return if (remoteConfig.networkClient?.isEnabled() == true) {
            requestRentaRioUseCase.run(params).getOrNull()
        } else {
            null
        }
    }

    private suspend fun requestCashback(params: PollingResult): Cashback? {
        val result = requestCashbackUseCase.run(params).getOrNull()
        if (result == null) {
            return null
        } else {
            val cashbackItems = ArrayList<CashbackItem>()
            cashbackItems.add(
                CashbackItem(
                    paymentType = params.paymentType,
                    amount = result.amount,
                    paymentTokenIsTpl = params.paymentItem?.tokenOf()?.isEnabled() ?: false,
                    currency = result.currency
                )
            )
            cashbackItems.add(
                CashbackItem(
                    paymentType = CashbackItem.PaymentType.BankType,
                    amount = result.bankAmount,
                    paymentTokenIsTpl = true,
                    currency = result.currency
                )
            )
            cashbackItems.add(
                CashbackItem(
                    paymentType = CashbackItem.PaymentType.SbpType,
                    amount = result.sbpAmount,
                    paymentTokenIsTpl = false,
                    currency = result.currency
                )
            )
            // associateBy keeps the last item for each key, so if params.paymentType is BankType
            // or SbpType, the fixed entry above replaces the first one. The V1 tag makes the next
            // cache miss try the batch request again.
            return Cashback(
                items = cashbackItems.associateBy { it.paymentType },
                merchantInfo = result.merchantInfo,
                version = Cashback.Version.V1
            )
        }
    }
}
