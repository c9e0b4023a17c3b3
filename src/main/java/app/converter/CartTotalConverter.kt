/*
 * Unwraps the FinancialAmount already held in a CartTotal.
 */
package app.converter

import com.yandex.pay.inapps.core.finances.FinancialAmount
import network.models.CartTotalDto

class CartTotalConverter {

    fun toFinancialAmount(from: CartTotalDto): FinancialAmount = from.amount

}
