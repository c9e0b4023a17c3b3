/*
 * What the payment activity gives back to the host app under "result_key": the order was paid,
 * the payment failed (with a message and the order's metadata, when known), or the user left
 * without paying.
 */
package com.yandex.pay.inapps

import android.os.Parcelable
import com.yandex.pay.inapps.base.api.Metadata
import com.yandex.pay.inapps.base.api.OrderId
import kotlinx.parcelize.Parcelize

sealed interface YPayResult : Parcelable {
    @Parcelize
    data class Success(val orderId: OrderId, val metadata: Metadata?) : YPayResult

    @Parcelize
    data class Failure(val message: String, val metadata: Metadata?) : YPayResult

    @Parcelize
    data object Cancelled : YPayResult
}
