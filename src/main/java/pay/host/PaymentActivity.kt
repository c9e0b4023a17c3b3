/*
 * The Activity that a host app starts to pay: it hands itself to PayActivity, which runs the flow,
 * and passes on the component and insets controller that the screens look up on their activity.
 */
package pay.host

import android.os.Bundle
import com.yandex.pay.inapps.base.presentation.activity.insets.InsetsOwner
import com.yandex.pay.inapps.base.presentation.activity.localization.LocalizedActivity
import holder.ComponentHolder

internal class PaymentActivity : LocalizedActivity(), ComponentHolder, InsetsOwner {

    private val pay = PayActivity(this)

    override val component: Any
        get() = pay.component

    override fun getInsetsController() = pay.getInsetsController()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pay.setUp()
    }

    override fun onResume() {
        super.onResume()
        pay.onResumeFlow()
    }

    override fun onPause() {
        super.onPause()
        pay.onPauseFlow()
    }
}
