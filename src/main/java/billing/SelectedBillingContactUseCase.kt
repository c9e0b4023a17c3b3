package billing

import app.usecase3.CoroutineUseCase
import app.usecase3.executeUnit
import contact.model.BillingContact
import kotlinx.coroutines.flow.first
import app.coroutines.CoroutineDispatchers

/**
 * Reads the selected billing contact once by taking the first value of the selection flow. Null
 * means the list is Empty, or that no contact or several contacts are marked selected.
 */
internal class SelectedBillingContactUseCase(
    dispatchers: CoroutineDispatchers,
    private val getSelectedBillingContactFlowUseCase: SelectedBillingContactFlowUseCase,
) : CoroutineUseCase<Unit, BillingContact?>(dispatchers.io) {

    override suspend fun execute(params: Unit): BillingContact? {
        return getSelectedBillingContactFlowUseCase.executeUnit().first()
    }
}
