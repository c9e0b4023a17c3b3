/*
 * Navigation destination for the authorized pay flow: it exposes a fixed route string and inflates
 * the matching navigation graph resource whenever one is requested.
 */
package app.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraph
import com.yandex.pay.inapps.R
import paymentflow.navigation.BaseNavigator

internal class AuthorizedRoute : BaseNavigator {
    override val route: String
        get() = "yandex-pay://pay/authorized"

    override fun createGraph(navController: NavController): NavGraph {
        return navController.navInflater.inflate(R.navigation.ypay_pay_authorized_graph)
    }
}
