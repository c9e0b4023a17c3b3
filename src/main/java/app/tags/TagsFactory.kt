/*
 * The tags that every analytics event carries about the host app and the merchant.
 */
package app.tags

import com.yandex.pay.inapps.base.api.MerchantData

object TagsFactory {
    fun packageTags(packageName: String): Map<String, String> = mapOf("package_name" to packageName)

    fun merchantTags(merchantData: MerchantData): Map<String, String> =
        mapOf("merchant_id" to merchantData.id.value, "merchant_name" to merchantData.name)
}
