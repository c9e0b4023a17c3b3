/*
 * Runs on the default dispatcher and returns the required-fields list by executing the injected
 * RequiredFieldsUseCase with no parameters, then applying s() to its result.
 */
package app.requiredfields

import Aa.s
import app.coroutines.CoroutineDispatchers
import app.usecase3.CoroutineUseCase
import app.usecase3.executeUnit

class RequiredFieldsFlowUseCase(
    dispatchers: CoroutineDispatchers,
    private val getRequiredFieldsFlowUseCase: RequiredFieldsUseCase,
) : CoroutineUseCase<Unit, List<Any>>(dispatchers.default) {

    override suspend fun loadRequiredFields(params: Unit): List<Any> {
        return getRequiredFieldsFlowUseCase.executeUnit().s()
    }
}
