/*
 * The route of the screen that asks for the billing e-mail, in the payment graph.
 */
package billingscreen

import app.navigation2.ScreenRoute

object BillingEmailScreen {
    fun route(): ScreenRoute = ScreenRoute("yandex-pay://inapps_payment/billingemail")
}
