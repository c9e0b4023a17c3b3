/*
 * Builds screen routes inside the in-app payment graph by adding a sub-path to the base route and
 * attaching typed navigation arguments. Bank selection carries the QR link as a string argument,
 * while the success and fail results carry parcelable data objects under separate keys. Each
 * navigate call turns a path and its argument map into a ScreenRoute, and createGraph inflates the
 * payment graph these paths belong to.
 */
package app.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavType
import app.navigation2.ScreenRoute
import app.navigation3.NavigationArg as NavigationArgument
import com.yandex.pay.inapps.R
import com.yandex.pay.inapps.presentation.features.paymentflow.result.fail.PaymentResultFailData
import com.yandex.pay.inapps.presentation.features.paymentflow.result.success.PaymentResultSuccessData
import paymentflow.navigation.PaymentResultNavigator

internal class PaymentRoute: PaymentResultNavigator {

    override val route: String
        get() = "yandex-pay://inapps_payment"

    override fun openRoute(qrUrl: String): ScreenRoute {
        return createFeatureScreen(
            route + "/bankselection/",
            args = mapOf("qr_url" to NavigationArgument(NavType.StringType, qrUrl))
        )
    }

    override fun showSuccessResult(arg: PaymentResultSuccessData) : ScreenRoute {
        // The success data is passed as a parcelable argument under the payment_result key, so its
        // type must stay Parcelable.
        return createFeatureScreen(
            route + "/result/success",
            args = mapOf(
                "payment_result" to NavigationArgument(
                    NavType.ParcelableType(PaymentResultSuccessData::class.java),
                    arg
                )
            )
        )
    }

    override fun showFailResult(arg: PaymentResultFailData) : ScreenRoute {
        // Uses a different key from the success result, so the two result kinds never share an
        // argument name.
        return createFeatureScreen(
            route + "/result/fail",
            args = mapOf(
                "payment_result_fail" to NavigationArgument(
                    NavType.ParcelableType(PaymentResultFailData::class.java),
                    arg
                )
            )
        )
    }

    override fun createGraph(navController: NavController): NavGraph {
        return navController.navInflater.inflate(R.navigation.ypay_payment_graph)
    }

}
