/*
 * Loads the banks that take SBP payments: each with its names, its app's scheme and package and
 * its web client, and the ids of the popular ones.
 */
package app.bank

import app.coroutines.CoroutineDispatchers
import app.network2.PaymentApi
import app.usecase3.ParsingUseCase
import bank.dto.AvailableBanksResponseDto
import banks.model.AvailableBanksData
import banks.model.AvailablePaymentsBank

/**
 * Fills ParsingUseCase's hooks for the SBP bank list: it builds a request that takes no input,
 * sends it through PaymentApi and maps the response into AvailableBanksData.
 */
internal class AvailableBanksUseCase(
    dispatchers: CoroutineDispatchers,
    private val api: PaymentApi,
) : ParsingUseCase<Unit, AvailableBanksRequest, AvailableBanksResponseDto, AvailableBanksData>(dispatchers) {

    override fun prepareInput(params: Unit) = AvailableBanksRequest()

    override suspend fun doWork(input: AvailableBanksRequest) = api.getAvailableBanks(input)

    /**
     * Banks keep the response's order, and the popular ids are passed on without checking them
     * against the list.
     */
    override fun parseResult(result: AvailableBanksResponseDto) = AvailableBanksData(
        availablePaymentsBanksList = result.banks.map {
            // The scheme, package name and web client address stay null when the response leaves
            // them out. Otherwise each is wrapped in its own value type.
            AvailablePaymentsBank.BankData(
                memberId = AvailablePaymentsBank.MemberId(it.memberId),
                isTokenSubscribeSupported = it.isTokenSubscribeSupported,
                memberName = it.memberName,
                memberNameRus = it.memberNameRus,
                issuerBank = it.issuerBank,
                launcherScheme = it.bankScheme?.let(AvailablePaymentsBank::LauncherScheme),
                bankPackageName = it.bankPackageName?.let(AvailablePaymentsBank::PackageName),
                launcherWebClientUrl = it.webClientUrl?.let(AvailablePaymentsBank::LauncherWebUrl),
                isWebClientActive = it.isWebClientActive,
            )
        },
        popularBanksIdsList = result.popularBanks,
    )
}
