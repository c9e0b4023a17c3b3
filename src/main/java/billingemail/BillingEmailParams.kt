/*
 * What the billing e-mail check looks the order up by: its payment URL, the user's token and the
 * merchant's metadata when given.
 */
package billingemail

import com.yandex.pay.inapps.base.api.Metadata

data class BillingEmailParams(
    val paymentUrl: String,
    val token: String,
    val metadata: Metadata?,
)
