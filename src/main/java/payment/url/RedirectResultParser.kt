/*
 * Reads the payment's outcome from the address that the payment web page opens when it ends:
 * status=success gives the paid order (order_id), status=cancelled the user's leaving, any other
 * status a failure with the page's reason (or "payment failed").
 */
package payment.url

import android.net.Uri
import com.yandex.pay.inapps.YPayResult
import com.yandex.pay.inapps.base.api.OrderId

object RedirectResultParser {
    fun parse(uri: Uri): YPayResult = when (uri.getQueryParameter("status")) {
        "success" -> YPayResult.Success(OrderId(uri.getQueryParameter("order_id").orEmpty()), null)
        "cancelled" -> YPayResult.Cancelled
        else -> YPayResult.Failure(uri.getQueryParameter("reason") ?: "payment failed", null)
    }
}
