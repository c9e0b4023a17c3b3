/*
 * Exposes the repository's required-fields stream as a flow use case with no parameters, built
 * with the default dispatcher; RequiredFieldsFlowUseCase consumes it through executeUnit.
 */
package app.requiredfields

import app.coroutines.CoroutineDispatchers
import app.repository.RequiredFieldsRepository
import app.usecase3.DispatchedFlowUseCase
import fields.RequiredFields
import kotlinx.coroutines.flow.Flow

class RequiredFieldsUseCase(
    dispatchers: CoroutineDispatchers,
    private val requiredFieldsRepository: RequiredFieldsRepository,
) : DispatchedFlowUseCase<Unit, RequiredFields>(dispatchers.default) {

    override fun buildFlow(params: Unit): Flow<RequiredFields> = requiredFieldsRepository.getRequiredFields()
}
