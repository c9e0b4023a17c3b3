/*
 * Builds a Merchant from the merchant data's name.
 */
package app.mapping

import app.cart.Merchant
import com.yandex.pay.inapps.base.api.MerchantData

fun MerchantData.toDataModel() = Merchant(name)
