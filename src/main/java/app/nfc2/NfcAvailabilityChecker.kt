/*
 * Reports NFC as available when a default NFC adapter exists; the lookup runs once at construction
 * and does not consider whether NFC is switched on.
 */
package app.nfc2

import android.content.Context
import android.nfc.NfcAdapter

class NfcAvailabilityChecker(
    private val context: Context
) : NfcHardwareContract {

    private val adapter = NfcAdapter.getDefaultAdapter(context)
    private val available = adapter != null

    override fun isAvailable(): Boolean = available
}
