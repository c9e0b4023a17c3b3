/*
 * Groups the card binding key, service token and region id together.
 */
package app.trust.models

data class TrustEnvironment(
    val cardBindingEncodedKey: CardBindingEncodedKey,
    val serviceToken: ServiceToken,
    val regionId: RegionId
)
