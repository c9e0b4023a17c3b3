/*
 * What an order is looked up by: its payment URL, with the user's token when signed in and the
 * merchant's metadata when given.
 */
package app.orders

import app.auth.OAuthToken
import com.yandex.pay.inapps.base.api.Metadata

data class OrderDetailsRequest(
    val paymentUrl: String,
    val oAuthToken: OAuthToken?,
    val metadata: Metadata?,
)
