/*
 * What a cashback answer says about the user: the backend's reference for them, whether they
 * have the subscription that earns points, and whether they took its trial (null when unknown).
 */
package cashback

data class MerchantInfo(
    val reference: String?,
    val isPlusUser: Boolean,
    val trialAccepted: Boolean?,
)
