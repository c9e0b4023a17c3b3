/*
 * The name that the card's network gives its security code, as a string resource.
 */
package app.cardformat

import androidx.annotation.StringRes
import app.payment4.CardBrand
import card.input2.CardNumber
import strings.CoreStrings

class SecurityCodeTypeStringFacade {

    @StringRes
    fun getSecurityCodeType(cardNumber: CardNumber): Int =
        when (CardNetworks.brandOf(cardNumber)) {
            CardBrand.MASTERCARD, CardBrand.MAESTRO -> CoreStrings.CVC2
            CardBrand.AMEX, CardBrand.DISCOVER -> CoreStrings.CID
            CardBrand.MIR -> CoreStrings.CVP2
            else -> CoreStrings.CVV2
        }
}
