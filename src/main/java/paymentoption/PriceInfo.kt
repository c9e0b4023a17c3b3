/*
 * The cashback points shown next to a payment method: how many, whether they are earned with this
 * method, and whether they come on top of the price (not with a split payment).
 */
package paymentoption

data class PriceInfo(
    val price: Int,
    val isActive: Boolean,
    val isFree: Boolean = false,
)
