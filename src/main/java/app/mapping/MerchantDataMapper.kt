/*
 * Builds a Merchant from the value returned by e().d().
 */
package app.mapping

import app.cart.Merchant
import com.yandex.pay.inapps.base.api.MerchantData

fun MerchantData.toDataModel() = Merchant(e().d())
