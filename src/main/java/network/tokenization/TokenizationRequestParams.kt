/*
 * Bundles the OAuth and service tokens with the request body for a tokenization request.
 */
package network.tokenization

import app.auth.OAuthToken
import app.trust.models.ServiceToken

data class TokenizationRequestParams(
    val oAuthToken: OAuthToken,
    val serviceToken: ServiceToken,
    val dto: TokenizationRequestDto
)
