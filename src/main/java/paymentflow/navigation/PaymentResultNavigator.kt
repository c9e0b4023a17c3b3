/*
 * Defines the screens that end a payment: each method turns a bank QR link, fail data or success
 * data into a ScreenRoute and returns it rather than navigating.
 */
package paymentflow.navigation

import app.navigation2.FeatureScreen
import app.navigation2.ScreenRoute
import com.yandex.pay.inapps.presentation.features.paymentflow.result.fail.PaymentResultFailData
import com.yandex.pay.inapps.presentation.features.paymentflow.result.success.PaymentResultSuccessData

internal interface PaymentResultNavigator : FeatureScreen {
    public fun openRoute(qrUrl: String): ScreenRoute

    public fun showFailResult(data: PaymentResultFailData): ScreenRoute

    public fun showSuccessResult(data: PaymentResultSuccessData): ScreenRoute
}
