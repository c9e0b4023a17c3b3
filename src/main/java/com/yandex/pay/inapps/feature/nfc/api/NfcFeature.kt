/*
 * Reading a card by NFC: whether the device can, the screen that reads the card, and how a screen
 * gets the card that was read.
 */
package com.yandex.pay.inapps.feature.nfc.api

import androidx.fragment.app.Fragment
import app.navigation2.ScreenRoute
import com.yandex.pay.inapps.feature.nfc.api.models.NfcResult

interface NfcFeature {

    val screen: ScreenRoute

    suspend fun isNfcAvailable(): Boolean

    /** Calls [onResult] with each card that the NFC screen reads while [fragment] is shown. */
    fun readCard(fragment: Fragment, onResult: (NfcResult) -> Unit)
}
