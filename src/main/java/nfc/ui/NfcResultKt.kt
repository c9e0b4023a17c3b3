/*
 * Receives an NfcResult sent through the fragment result API under a private request key, reads it
 * from the result bundle under a private bundle key and passes it to the callback.
 */
package nfc.ui

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import com.yandex.pay.inapps.feature.nfc.api.models.NfcResult

private const val NFC_FRAGMENT_BUNDLE_KEY = "nfc_fragment_bundle_key"

private const val NFC_FRAGMENT_REQUEST_KEY = "nfc_fragment_request_key"

internal fun Fragment.listenForNfcResult(
    cardDetected: (NfcResult) -> Unit,
) {
    setFragmentResultListener(NFC_FRAGMENT_REQUEST_KEY) { _: String, bundle: Bundle ->
        // Failures while reading or handling the result are ignored.
        runCatching {
            // If the bundle holds no parcelable under that key, the call yields null and the
            // callback is skipped.
            bundle.getParcelable<NfcResult>(NFC_FRAGMENT_BUNDLE_KEY)?.let(cardDetected)
        }
    }
}

/** Hands [result] to the screen below, which listens with listenForNfcResult. */
internal fun Fragment.sendNfcResult(result: NfcResult) {
    setFragmentResult(NFC_FRAGMENT_REQUEST_KEY, bundleOf(NFC_FRAGMENT_BUNDLE_KEY to result))
}
