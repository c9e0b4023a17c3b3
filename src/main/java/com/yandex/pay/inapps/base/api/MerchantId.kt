/*
 * Id of the merchant that the payment goes to.
 */
package com.yandex.pay.inapps.base.api

data class MerchantId(val value: String)
