/*
 * Reads the payment data parcelable from the activity's current intent each time it is accessed,
 * or null when it is absent.
 */
package activity.extras

import android.app.Activity
import com.yandex.pay.inapps.base.api.bolt.PaymentData

internal class ActivityPaymentDataReader(private val activity: Activity) {

    val paymentData: PaymentData?
        get() = activity.intent.getParcelableExtra<PaymentData>("payment_data_extra_key")
}
