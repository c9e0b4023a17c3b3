/*
 * Route of the login onboarding screen, opened when the payment flow has no signed-in user.
 */
package app.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraph
import com.yandex.pay.inapps.R
import com.yandex.pay.inapps.presentation.navigation.api.LoginFeature

internal class LoginOnBoardingRoute : LoginFeature {
    override val route: String
        get() = "yandex-pay://login/onboarding"

    override fun createGraph(navController: NavController): NavGraph {
        return navController.navInflater.inflate(R.navigation.ypay_login_onboarding_graph)
    }
}
