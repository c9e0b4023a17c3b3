/*
 * The discount that an order gets when it is paid in split parts.
 */
package app.cart

import com.yandex.pay.inapps.core.finances.FinancialAmount

data class SplitDiscount(val amount: FinancialAmount)
