/*
 * The device's NFC reader as the NFC screen uses it: whether it is on, and reading a bank card held
 * to it while the screen's activity is in front (reader mode; the card is read on the reader's
 * thread, and a tag that is no bank card or is taken away too early gives null).
 */
package com.yandex.pay.inapps.feature.nfc.impl.internal.tools

import android.app.Activity
import android.content.Context
import android.nfc.NfcAdapter
import android.nfc.tech.IsoDep
import com.yandex.pay.inapps.feature.nfc.api.models.NfcResult

internal class NfcController(private val context: Context) {
    fun isEnabled(): Boolean = NfcAdapter.getDefaultAdapter(context)?.isEnabled == true

    fun startReading(activity: Activity, onCard: (NfcResult?) -> Unit) {
        val flags = NfcAdapter.FLAG_READER_NFC_A or NfcAdapter.FLAG_READER_NFC_B or NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK
        NfcAdapter.getDefaultAdapter(context)?.enableReaderMode(activity, { tag ->
            onCard(runCatching { IsoDep.get(tag)?.use { it.connect(); EmvCardReader(it::transceive).read() } }.getOrNull())
        }, flags, null)
    }

    fun stopReading(activity: Activity) {
        NfcAdapter.getDefaultAdapter(context)?.disableReaderMode(activity)
    }
}
