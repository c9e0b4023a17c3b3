/*
 * Starts (or joins) the load of the banks' logos; the caller awaits it when it needs them.
 */
package app.logoloader

import app.banklogos.LogosRepository
import app.payment4.LogoEntry
import kotlinx.coroutines.Deferred

suspend fun emitUnit(repository: LogosRepository): Deferred<Result<Map<String, LogoEntry>>> = repository.getData(Unit)
