/*
 * Backs the NFC screen: it reports analytics events for opening the screen, for each button click
 * and for NFC availability, and it leaves the screen through a router chosen by presentation mode.
 * initRouter must run before any back, close or done click, because router is lateinit and reading
 * it earlier throws.
 */
package nfc.ui

import androidx.lifecycle.ViewModel
import app.contact.routing.ContactRouterProvider
import app.metrica.MetricaReporter
import app.navigation2.Router
import viewmodel.ViewModelArgs
import com.yandex.pay.inapps.feature.nfc.impl.internal.tools.NfcController
import nfc.events.NfcFragmentBackClick
import nfc.events.NfcFragmentCloseClick
import nfc.events.NfcFragmentDoneClick
import nfc.events.NfcFragmentInfoClick
import nfc.events.NfcFragmentNfcOn
import nfc.events.NfcFragmentOnAppear
import nfc.events.NfcFragmentOpen
import nfc.events.NfcFragmentRetryClick

internal class NfcViewModel(
    private val featureRouterProvider: ContactRouterProvider,
    private val metrica: MetricaReporter,
    private val nfcController: NfcController,
) : ViewModel() {

    private lateinit var router: Router

    /**
     * Null until the first availability report, then fixed to that first value and never changed.
     */
    private var lastDetected: Boolean? = null

    init {
        metrica.sendEvent(NfcFragmentOpen)
    }

    fun initRouter(isModalContact: Boolean) {
        router = featureRouterProvider.selectRouter(isModalContact)
    }

    fun getNfcController() = nfcController

    /**
     * Back navigates before recording its event, while close and done record first and then
     * navigate.
     */
    fun onBackClick() {
        router.goBack()
        metrica.sendEvent(NfcFragmentBackClick)
    }

    fun onCloseClick() {
        metrica.sendEvent(NfcFragmentCloseClick)
        router.goBack()
    }

    fun onInfoClick() {
        metrica.sendEvent(NfcFragmentInfoClick)
    }

    fun onDoneClick() {
        metrica.sendEvent(NfcFragmentDoneClick)
        router.goBack()
    }

    fun onRetryClick() {
        metrica.sendEvent(NfcFragmentRetryClick)
    }

    // Only the first reported state is kept; NFC being on is reported whenever it started off.
    fun onNfcAvailabilityChanged(isAvailable: Boolean) {
        // Example: reports false, true, true send OnAppear(false), then NfcOn twice; reports true,
        // false send only OnAppear(true), because the saved value is true.
        when {
            lastDetected == false && isAvailable -> metrica.sendEvent(NfcFragmentNfcOn)
            lastDetected == null -> {
                lastDetected = isAvailable
                metrica.sendEvent(NfcFragmentOnAppear(isAvailable))
            }
        }
    }

    interface NfcDependencies : ViewModelArgs.StoreFactory
}
