/*
 * Reads the feature flags that the payment data asks for: a payment URL names them, comma
 * separated, in its "features" query parameter.
 */
package app.flags

import android.net.Uri
import com.yandex.pay.inapps.base.api.bolt.PaymentData

object FeatureFlagsParser {
    fun parse(paymentData: PaymentData): Set<FeatureFlag> = when (paymentData) {
        is PaymentData.PaymentUrlFlowData ->
            Uri.parse(paymentData.paymentUrl).getQueryParameter("features")?.let(FeatureFlag::parseAll).orEmpty()
    }
}
