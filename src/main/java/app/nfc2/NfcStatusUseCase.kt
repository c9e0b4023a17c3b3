/*
 * Runs on dispatchers.default, reads NFC availability from the hardware contract, reports the
 * result as an NfcStatusEvent and returns it.
 */
package app.nfc2

import app.coroutines.CoroutineDispatchers
import app.metrica.MetricaReporter
import app.nfc.events.NfcStatusEvent
import app.usecase3.CoroutineUseCase

class NfcStatusUseCase(
    dispatchers: CoroutineDispatchers,
    private val nfcHardWareContract: NfcHardwareContract,
    private val mertica: MetricaReporter,
) : CoroutineUseCase<Unit, Boolean>(dispatchers.default) {

    override suspend fun execute(params: Unit): Boolean {
        // The event is sent on every call, before the value is returned.
        return nfcHardWareContract.isAvailable()
            .also { mertica.sendEvent(NfcStatusEvent(it)) }
    }
}
