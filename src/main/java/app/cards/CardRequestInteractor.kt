/*
 * Turns a card binding id into a purchase token through the pipeline of the ParsingUseCase base:
 * prepareInput wraps the id, doWork makes the authenticated network call, and parseResult
 * takes the token from the reply. Before sending, doWork gathers three credentials: the OAuth
 * token from the current auth state, the uid from the user details use case and the service token
 * from the trust environment.
 */
package app.cards

import app.auth.AuthState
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
import user.profile.UserDetails

class CardRequestInteractor(
    dispatchers: CoroutineDispatchers,
    private val api: RemoteDataSource,
    private val authFacade: AuthSession,
    private val userDetailsUseCase: BackendUseCaseWrapperTwo<Any?, UserDetails>,
    private val trustEnvironment: TrustEnvironment,
) : ParsingUseCase<CardBindingId, VerifyBindingRequestDto, VerifyBindingResponseDto, PurchaseToken>(
    dispatchers = dispatchers,
) {

    override fun prepareInput(params: CardBindingId): VerifyBindingRequestDto {
        return VerifyBindingRequestDto(params)
    }

    override suspend fun doWork(request: VerifyBindingRequestDto): Result<VerifyBindingResponseDto> {
        val authState = authFacade.currentAuthState()
        // An Unauthorized state throws an IllegalStateException through error(), so no network
        // request is made without a token.
        val token = when (authState) {
            is AuthState.Authorized -> authState.token.normalize()
            is AuthState.Unauthorized -> error("empty oauth token")
        }
        // getOrThrow rethrows any failure of the user details lookup, so the request is sent only
        // once a uid is known.
        return api.loadWithOptions(
            userDetailsUseCase.execute(Unit).getOrThrow().uid,
            token,
            trustEnvironment.serviceToken,
            request,
        )
    }

    override fun parseResult(response: VerifyBindingResponseDto): PurchaseToken {
        return PurchaseToken(response.purchaseToken)
    }
}
