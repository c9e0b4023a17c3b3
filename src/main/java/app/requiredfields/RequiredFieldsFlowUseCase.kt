/*
 * Runs on the default dispatcher and returns the required fields: the first value of the injected
 * RequiredFieldsUseCase run with no parameters.
 */
package app.requiredfields

import app.coroutines.CoroutineDispatchers
import app.usecase3.CoroutineUseCase
import app.usecase3.executeUnit
import fields.RequiredFields
import kotlinx.coroutines.flow.first

class RequiredFieldsFlowUseCase(
    dispatchers: CoroutineDispatchers,
    private val getRequiredFieldsFlowUseCase: RequiredFieldsUseCase,
) : CoroutineUseCase<Unit, RequiredFields>(dispatchers.default) {

    override suspend fun execute(params: Unit): RequiredFields {
        return getRequiredFieldsFlowUseCase.executeUnit().first()
    }
}
