/*
 * The outcome that the payment activity gives back to the host app when the flow ends: the run
 * sets it as the payment succeeds or fails, and it stays Cancelled until then (or after clear).
 */
package paymentresult

import com.yandex.pay.inapps.YPayResult

class PaymentResultRepository {
    var result: YPayResult = YPayResult.Cancelled
        private set

    fun setResult(result: YPayResult) {
        this.result = result
    }

    fun clear() {
        result = YPayResult.Cancelled
    }
}
