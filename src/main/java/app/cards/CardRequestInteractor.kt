/*
 * Turns a card binding id into a purchase token through the pipeline of the ParsingUseCase base:
 * buildRequest wraps the id, sendRequest makes the authenticated network call, and parseResponse
 * takes the token from the reply. Before sending, sendRequest gathers three credentials: the OAuth
 * token from the current auth state, the uid from the user details use case and the service token
 * from the trust environment.
 */
package app.cards

import app.auth.AuthState
import app.auth.OAuthToken
import app.mobilepayment.RemoteDataSource
import app.payments2.CardBindingId
import app.payments2.PurchaseToken
import app.trust.models.TrustEnvironment
import app.usecase3.ParsingUseCase
import app.usecase7.BackendUseCaseWrapperTwo
import auth2.AuthSession
import network.models.VerifyBindingRequestDto
import network.models.VerifyBindingResponseDto
import app.coroutines.CoroutineDispatchers

class CardRequestInteractor(
    dispatchers: CoroutineDispatchers,
    private val api: RemoteDataSource,
    private val authFacade: AuthSession,
    private val userDetailsUseCase: BackendUseCaseWrapperTwo,
    private val trustEnvironment: TrustEnvironment,
) : ParsingUseCase<CardBindingId, PurchaseToken, VerifyBindingRequestDto, VerifyBindingResponseDto>(
    dispatchers = dispatchers,
) {

    override fun buildRequest(params: CardBindingId): VerifyBindingRequestDto {
        return VerifyBindingRequestDto(params)
    }

    override suspend fun sendRequest(request: VerifyBindingRequestDto): Result<VerifyBindingResponseDto> {
        val authState = authFacade.getState()
        // An Unauthorized state throws an IllegalStateException through error(), so no network
        // request is made without a token.
        val token = when (authState) {
            is AuthState.Authorized -> OAuthToken.normalize(authState.token)
            is AuthState.Unauthorized -> error("empty oauth token")
        }
        // getOrThrow rethrows any failure of the user details lookup, so the request is sent only
        // once a uid is known.
        return api.loadWithOptions(
            serializedUserProfile = userDetailsUseCase.execute(Unit).getOrThrow().uid,
            authToken = token,
            serviceToken = trustEnvironment.serviceToken,
            request = request,
        )
    }

    override fun parseResponse(response: VerifyBindingResponseDto): PurchaseToken {
        return PurchaseToken(response.purchaseToken)
    }
}
