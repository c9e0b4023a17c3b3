/*
 * The payments operator of an agent sale, for the receipt: its phones.
 */
package receipt

data class PaymentsOperator(val phones: List<String>?)
