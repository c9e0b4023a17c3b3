/*
 * The payment method that the user chose to pay with in this session, as a PaymentOption: empty
 * until the first choice.
 */
package payment2

import app.coroutines.StateStore

class DefaultUserPaymentMethodRepository : StateStore<PaymentOption>(PaymentOption.EmptyOption)
