/*
 * Carries one purchase token as the JSON body {"purchase_token": ...} for a card-binding check;
 * equality, hashing and the printed form all come from that token alone.
 */
package network.models

import app.payments2.PurchaseToken
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.CheckCardBindingRequestDto")
public class CheckCardBindingRequestDto(
    @SerialName("purchase_token")
    public val purchaseToken: PurchaseToken,
) {
    override fun equals(other: Any?): Boolean =
        other is CheckCardBindingRequestDto && purchaseToken == other.purchaseToken

    override fun hashCode(): Int = purchaseToken.hashCode()

    override fun toString(): String = "CheckCardBindingRequestDto(purchaseToken=$purchaseToken)"
}
