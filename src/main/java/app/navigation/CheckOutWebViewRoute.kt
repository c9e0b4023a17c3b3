/*
 * SimpleNavigator for the checkout web view: it supplies a fixed route string and inflates that
 * screen's navigation graph from resources through the controller's inflater.
 */
package app.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraph
import com.yandex.pay.inapps.R
import paymentflow.navigation.SimpleNavigator

internal class CheckOutWebViewRoute : SimpleNavigator {
    override val route: String
        get() = "yandex-pay://pay/CheckOutWebView"

    override fun createGraph(navController: NavController): NavGraph {
        return navController.navInflater.inflate(R.navigation.ypay_check_out_web_view_graph)
    }
}
