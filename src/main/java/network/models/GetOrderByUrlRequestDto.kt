/*
 * Pairs a nullable OAuth token with the query parameters for one lookup.
 */
package network.models

import app.auth.OAuthToken

data class GetOrderByUrlRequestDto (
    val oAuthToken: OAuthToken?,
    val queryParams: GetOrderByUrlQueryParamsDto
)
