/*
 * The device's NFC reader as the NFC screen uses it: whether it is on.
 */
package com.yandex.pay.inapps.feature.nfc.impl.internal.tools

import android.content.Context
import android.nfc.NfcAdapter

internal class NfcController(private val context: Context) {
    fun isEnabled(): Boolean = NfcAdapter.getDefaultAdapter(context)?.isEnabled == true
}
