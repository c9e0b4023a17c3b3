/*
 * Supplies the fixed owner service name wrapped in NullSafeStrings on the default dispatcher.
 * OwnerServiceIdUseCase compares each contact's service against this value.
 */
package billing

import app.usecase3.CoroutineUseCase
import network.models.OwnerService as NullSafeStrings
import app.coroutines.CoroutineDispatchers

internal class OwnerServiceUseCase(
    dispatchers: CoroutineDispatchers,
) : CoroutineUseCase<Unit, NullSafeStrings>(dispatchers.default) {

    override suspend fun execute(params: Unit): NullSafeStrings {
        return NullSafeStrings(OWNER_SERVICE)
    }

    private companion object {
        private const val OWNER_SERVICE = "pay"
    }

}
