/*
 * Turns the contact fields an order requires into RequiredFields; a field the backend leaves out
 * is not required, and an order without the block requires none.
 */
package converters

import com.yandex.pay.inapps.base.api.token.RequiredFields
import network.models.RequiredFieldsDto

class OrderRequiredFieldsConverter {
    fun convert(from: RequiredFieldsDto?): RequiredFields? = from?.let {
        RequiredFields(
            billingEmail = it.billingFields?.email == true,
            billingName = it.billingFields?.name == true,
            billingPhone = it.billingFields?.phone == true,
            shippingEmail = it.shippingFields?.email == true,
            shippingName = it.shippingFields?.name == true,
            shippingPhone = it.shippingFields?.phone == true,
        )
    }
}
