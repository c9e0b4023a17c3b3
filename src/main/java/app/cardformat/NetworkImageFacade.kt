/*
 * The logo of the card's network, shown at the start of the number field; 0 while the number names
 * no known network.
 */
package app.cardformat

import androidx.annotation.DrawableRes
import app.payment4.CardBrand
import card.input2.CardNumber
import uikit.ColorIds

class NetworkImageFacade {

    private val logos = mapOf(
        CardBrand.VISA to ColorIds.cardNetworkVisa,
        CardBrand.VISAELECTRON to ColorIds.cardNetworkVisa,
        CardBrand.MASTERCARD to ColorIds.cardNetworkMastercard,
        CardBrand.MAESTRO to ColorIds.cardNetworkMastercard,
        CardBrand.MIR to ColorIds.cardNetworkMir,
        CardBrand.UNKNOWN to 0,
    )

    @DrawableRes
    fun getPaymentSystemIcon(cardNumber: CardNumber): Int = logos[CardNetworks.brandOf(cardNumber)] ?: ColorIds.cardNetworkOther
}
