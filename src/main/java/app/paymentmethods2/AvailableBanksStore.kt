/*
 * Loads the payment banks once the session is authorized and publishes them into the banks view
 * model's state. StateStore feeds each AuthState into handleAction. handleAction skips the work if
 * popular banks are already present. Otherwise it requests bank data and logos and hands both to
 * updateState, which filters the banks, attaches logos and resolves popular ids.
 */
package app.paymentmethods2

import app.auth.AuthState
import app.banklogos.LogosRepository
import app.banks2.BanksViewModel
import app.banks2.BanksViewModel.BanksState
import app.util.awaitOrNull
import app.logoloader.emitUnit
import app.metrica.MetricaReporter
import app.payment4.LogoEntry
import app.coroutines.ScopeProvider
import app.usecase.BackendUseCaseWrapper
import auth2.AuthSession
import banks.model.AvailableBanksData
import banks.model.AvailablePaymentsBank
import banks.model.AvailablePaymentsBank.BankData
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class AvailableBanksStore(
    coroutineScopes: ScopeProvider,
    private val availablePaymentsBanksRepository: BanksViewModel,
    private val getAvailablePaymentsBanksDataUseCase: BackendUseCaseWrapper<Unit, AvailableBanksData>,
    private val bankLogosRepository: LogosRepository,
    private val authFacade: AuthSession,
    private val metrica: MetricaReporter,
) : StateStore<AuthState>(coroutineScopes,authFacade.authState) {

    override suspend fun handleAction(action: AuthState) {
        coroutineScope {
            when (action) {
                is AuthState.Authorized -> {
                    // Popular banks already being present means an earlier load succeeded, so
                    // nothing is requested again.
                    if (availablePaymentsBanksRepository.state.value.hasPopularBanks) return@coroutineScope

                    availablePaymentsBanksRepository.update { BanksState.LoadingBanks }

                    // Started with async, so the banks request is already running while the logos
                    // result is awaited below.
                    val banksDeferred: Deferred<AvailableBanksData?> = async { getAvailablePaymentsBanksDataUseCase.execute(Unit).getOrNull() }
                    val logosDeferred = emitUnit(bankLogosRepository)

                    val logos = logosDeferred.awaitOrNull()
                    val banks = banksDeferred.await()

                    // A null result from the use case sets FailedBanks and reports an event
                    // instead of touching the bank list.
                    if (banks != null) {
                        updateState(banks, logos)
                    } else {
                        availablePaymentsBanksRepository.update { BanksState.FailedBanks }
                        metrica.reportDetails("NullAvailableBanksAfterLoading")
                    }
                }
                AuthState.Unauthorized -> return@coroutineScope
            }
        }
    }

    private fun hasNoDetails(bank: BankData): Boolean {
        return bank.launcherWebClientUrl == null && bank.launcherScheme == null
    }

    private fun updateState(banks: AvailableBanksData, logos: Map<String, LogoEntry>?) {
        availablePaymentsBanksRepository.update {

            // Banks with neither a web client URL nor a launcher scheme have nothing to open, so
            // they are dropped.
            val resolvedBanks =
                banks.availablePaymentsBanksList.filterNot { hasNoDetails(it) }


            val banksWithLogos = resolvedBanks.map { AvailablePaymentsBank(it, logos?.get(it.issuerBank)?.bankLogo) }

            // Ids keep their order and unmatched ids vanish: ids [A, C] against banks A and B give
            // just [A].
            val popular =
                banks.popularBanksIdsList.mapNotNull { id ->
                    banksWithLogos.firstOrNull { it.data.memberId.id == id }
                }

            BanksState.BanksLoaded(banksWithLogos.toSet(), popular.toSet())
        }
    }
}
