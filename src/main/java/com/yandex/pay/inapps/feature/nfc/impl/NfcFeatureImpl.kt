/*
 * The NFC feature: the device's NFC hardware decides availability (each check is reported), the
 * NFC screen reads the card and hands it back through the fragment result that readCard listens to.
 */
package com.yandex.pay.inapps.feature.nfc.impl

import androidx.fragment.app.Fragment
import app.navigation2.ScreenRoute
import app.nfc2.NfcStatusUseCase
import com.yandex.pay.inapps.feature.nfc.api.NfcFeature
import com.yandex.pay.inapps.feature.nfc.api.models.NfcResult
import nfc.ui.listenForNfcResult

internal class NfcFeatureImpl(
    private val nfcStatusUseCase: NfcStatusUseCase,
) : NfcFeature {

    override val screen: ScreenRoute = ScreenRoute(NFC_ROUTE)

    override suspend fun isNfcAvailable(): Boolean = nfcStatusUseCase.run(Unit).getOrDefault(false)

    override fun readCard(fragment: Fragment, onResult: (NfcResult) -> Unit) {
        fragment.listenForNfcResult(onResult)
    }

    companion object {
        const val NFC_ROUTE = "sample-wallet://nfc"
    }
}
