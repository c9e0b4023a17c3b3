/*
 * Declares suspending card-binding and tokenization calls that each take an OAuth token and a
 * service token and return a Result rather than throwing.
 */
package app.trust

import app.trust.models.ServiceToken
import network.models.CheckCardBindingRequestDto
import network.models.CheckCardBindingResponseDto
import network.models.NewCardBindingRequestDto
import network.models.NewCardBindingResponseDto
import network.tokenization.TokenizationRequestDto
import network.tokenization.TokenizationResponseDto
import polling.PollingStep

interface TrustApi {

    /**
     * Only this call takes an onRetry callback, which TrustApiClient hands to PollingRunner.
     */
    suspend fun checkCardBinding(
        oauthToken: String,
        serviceToken: ServiceToken,
        body: CheckCardBindingRequestDto,
        onRetry: suspend (CheckCardBindingResponseDto) -> PollingStep
    ): Result<CheckCardBindingResponseDto>

    suspend fun newCardBinding(
        oauthToken: String,
        serviceToken: ServiceToken,
        body: NewCardBindingRequestDto
    ): Result<NewCardBindingResponseDto>

    suspend fun tokenizeCard(
        oauthToken: String,
        serviceToken: ServiceToken,
        request: TokenizationRequestDto,
    ): Result<TokenizationResponseDto>
}
