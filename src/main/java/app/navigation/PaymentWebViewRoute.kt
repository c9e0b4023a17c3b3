/*
 * Implements BackNavigator for the payment web view: it gives a fixed route string and inflates
 * the matching navigation graph each time one is requested.
 */
package app.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraph
import com.yandex.pay.inapps.R
import paymentflow.navigation.BackNavigator

internal class PaymentWebViewRoute : BackNavigator {
    override val route: String
        get() = "yandex-pay://pay/PaymentWebView"

    override fun createGraph(navController: NavController): NavGraph {
        // Inflates a new NavGraph on every call rather than keeping one.
        return navController.navInflater.inflate(R.navigation.ypay_payment_web_view_graph)
    }
}
