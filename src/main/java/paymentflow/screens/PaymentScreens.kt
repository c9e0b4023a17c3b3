/*
 * The payment run's screens on the payment graph, by the destination id that the run's view model
 * navigates to.
 */
package paymentflow.screens

import com.yandex.pay.inapps.R

internal object LoadingScreen {
    fun id(): Int = R.id.ypay_payment_loading
}

internal object ThreeDsScreen {
    fun id(): Int = R.id.ypay_payment_confirm_3ds
}

internal object TfaCodeScreen {
    fun id(): Int = R.id.ypay_payment_tfa_code_challenge
}

internal object NewCardScreen {
    fun id(): Int = R.id.ypay_payment_new_card_challenge
}

internal object PaymentSuccessScreen {
    fun id(): Int = R.id.ypay_payment_result_success
}
