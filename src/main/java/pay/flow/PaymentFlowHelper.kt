/*
 * Runs the full-screen flow's navigation commands in the payment activity. A finished flow hands
 * its result back to the host app under "result_key" and closes the activity; leaving the first
 * screen by back gives the payment's saved result (cancelled while nothing was paid or refused).
 */
package pay.flow

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import app.navigation5.CommandHandler
import app.navigation5.FullscreenNavigatorSettings
import com.yandex.pay.inapps.YPayResult

internal class PaymentFlowHelper(
    private val settings: FullscreenNavigatorSettings,
    private val savedResult: () -> Parcelable = { YPayResult.Cancelled },
) : CommandHandler(settings) {

    override fun setResult(result: Parcelable) {
        val activity = settings.activityResolver()
        val code = when (result) {
            is YPayResult.Failure -> Activity.RESULT_FIRST_USER
            is YPayResult.Cancelled -> Activity.RESULT_CANCELED
            else -> Activity.RESULT_OK
        }
        activity.setResult(code, Intent().putExtra("result_key", result))
        activity.finish()
    }

    override fun getResult(): Parcelable = savedResult()
}
