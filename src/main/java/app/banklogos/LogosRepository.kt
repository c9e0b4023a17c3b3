/*
 * The banks' logos by issuer bank, loaded once from the backend (again after a failure).
 */
package app.banklogos

import app.converter.NameConverter
import app.coroutines.CoroutineCache
import app.coroutines.ScopeProvider
import app.network2.PaymentApi
import app.payment4.LogoEntry

class LogosRepository(
    scopes: ScopeProvider,
    private val api: PaymentApi,
) : CoroutineCache<Unit, Map<String, LogoEntry>>(scopes.appScope) {

    override suspend fun fetchFromSource(key: Unit): Result<Map<String, LogoEntry>> =
        api.getBankLogos().map { logos -> logos.mapValues { LogoEntry(NameConverter().convert(it.value)) } }
}
