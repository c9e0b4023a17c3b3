/*
 * The payment method chosen on the payment sheet, which the cashback screen shows limits for;
 * nothing is chosen until the sheet sets it.
 */
package app.payment.selection

import checkout.ui.PaymentMethod
import kotlinx.coroutines.flow.MutableStateFlow

class SelectedPaymentMethodRepository {
    val selectedPaymentMethod = MutableStateFlow<PaymentMethod>(PaymentMethod.Unspecified)
}
