/*
 * Payment option states: empty, placeholder, or data carrying a nullable PaymentItem.
 */
package payment2

import app.payment4.PaymentItem

sealed interface PaymentOption {

    object EmptyOption : PaymentOption

    object PlaceholderOption : PaymentOption

    data class Data(val paymentMethod: PaymentItem?) : PaymentOption

}
