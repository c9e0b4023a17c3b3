/*
 * The issuer bank's flags of a card; a flag the API leaves out is false.
 */
package app.converter

import app.payment4.Order
import network.models.YaBankDto

class YaBankConverter {
    fun convert(from: YaBankDto?): Order.YaBank? = from?.let {
        Order.YaBank(
            isYaBank = it.isYaBank == true,
            isSplit = it.isSplit == true,
            isPlus = it.isPlus == true,
            isOwner = it.isOwner == true,
            isPro = it.isPro == true,
        )
    }
}
