/*
 * Fetches bank logos from the payment API and turns each logo DTO into a converted value with the
 * name converter, keeping the map's keys.
 */
package app.network.sources

import app.converter.NameConverter
import app.coroutines.CoroutineDispatchers
import app.network2.PaymentApi
import app.usecase3.UnitUseCase
import network.models.BankLogoDto

internal class BankLogosSource(
    dispatchers: CoroutineDispatchers,
    private val bankLogosConverter: NameConverter,
    private val api: PaymentApi
) : UnitUseCase<Map<String, BankLogoDto>, Map<String, Any?>>(dispatchers) {

    override fun parseResult(input: Map<String, BankLogoDto>): Map<String, Any?> {
        return convertLogos(input)
    }

    override suspend fun doWorkInternal(): Result<Map<String, BankLogoDto>> {
        return api.getBankLogos()
    }

    protected fun convertLogos(response: Map<String, BankLogoDto>): Map<String, Any?> {
        return response.mapValues {
            bankLogosConverter.convert(it.value)
        }
    }
}
