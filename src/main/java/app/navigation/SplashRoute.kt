/*
 * Defines the splash destination: a fixed route string plus a graph inflated from the splash
 * navigation resource through the controller's inflater on each call.
 */
package app.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraph
import com.yandex.pay.inapps.R
import paymentflow.navigation.RouteNavigator

internal class SplashRoute : RouteNavigator {

    override val route: String
        get() = "yandex-pay://splash"

    override fun createGraph(navController: NavController): NavGraph {
        return navController.navInflater.inflate(R.navigation.ypay_splash_graph)
    }
}
