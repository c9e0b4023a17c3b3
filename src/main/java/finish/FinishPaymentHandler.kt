/*
 * Ends the payment flow with a result for the host app; closing without one counts as cancelled.
 */
package finish

import app.navigation5.Router
import com.yandex.pay.inapps.YPayResult

class FinishPaymentHandler(private val router: Router) {

    fun finish(result: YPayResult = YPayResult.Cancelled) {
        router.finish(result)
    }
}
