/*
 * The bridge between an SBP payment waiting for a bank and the bank list on the sheet: the sheet
 * puts the chosen bank into sink, the payment run reads it from selectedBank.
 */
package sbp

import banks.model.AvailablePaymentsBank
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

class SbpBankSelection {
    val sink = MutableSharedFlow<AvailablePaymentsBank>(replay = 1)
    val selectedBank: Flow<AvailablePaymentsBank> = sink
}
