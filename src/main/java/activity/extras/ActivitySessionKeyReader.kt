/*
 * Reads the payment session key from the activity's current intent on every access, returning null
 * when the extra is absent.
 */
package activity.extras

import android.app.Activity
import com.yandex.pay.inapps.PaymentSessionKey

internal class ActivitySessionKeyReader(private val activity: Activity) {

    val sessionKey: PaymentSessionKey?
        get() = activity.intent.getParcelableExtra("session_key_extra_key")
}
