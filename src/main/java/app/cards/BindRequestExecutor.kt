/*
 * Creates a card binding from a card that is already encrypted. ParsingUseCase drives the steps in
 * order: prepareInput builds the request from the ciphertext, key id and environment values.
 * doWork then sends it with the session's OAuth token, and parseResult wraps the returned binding
 * id in CardBindingId. Each override delegates to its own protected helper.
 */
package app.cards

import app.auth.AuthState
import app.payment4.EncryptedPaymentCard
import app.payments2.CardBindingId
import app.trust.TrustApi
import app.trust.models.TrustEnvironment
import app.usecase3.ParsingUseCase
import auth2.AuthSession
import app.coroutines.CoroutineDispatchers
import network.models.NewCardBindingRequestDto
import network.models.NewCardBindingResponseDto

/**
 * Создаёт привязку банковской карты.
 *
 * Контракт: вход — [EncryptedPaymentCard] (уже зашифрованная карта); выход —
 * [CardBindingId] из ответа сервера.
 */
internal class BindRequestExecutor(
    dispatchers: CoroutineDispatchers,
    private val api: TrustApi,
    private val authFacade: AuthSession,
    private val trustEnvironment: TrustEnvironment,
) : ParsingUseCase<EncryptedPaymentCard, NewCardBindingRequestDto, NewCardBindingResponseDto, CardBindingId>(dispatchers) {

    override suspend fun doWork(params: NewCardBindingRequestDto): Result<NewCardBindingResponseDto> = request(params)

    override fun prepareInput(params: EncryptedPaymentCard): NewCardBindingRequestDto = buildRequest(params)

    override fun parseResult(params: NewCardBindingResponseDto): CardBindingId = CardBindingId(extractToken(params))

    protected suspend fun request(input: NewCardBindingRequestDto): Result<NewCardBindingResponseDto> {
        // An unauthorized state throws IllegalStateException here rather than returning a failed
        // Result.
        val oauth = when (val state = authFacade.currentAuthState()) {
            is AuthState.Authorized -> state.token.normalize()
            is AuthState.Unauthorized -> error("empty oauth token")
        }
        return api.newCardBinding(
            oauthToken = oauth,
            serviceToken = trustEnvironment.serviceToken,
            body = input,
        )
    }

    /**
     * The service token goes into the request body as its raw value and is also passed to the API
     * call separately.
     */
    protected fun buildRequest(params: EncryptedPaymentCard): NewCardBindingRequestDto = NewCardBindingRequestDto(
        cardDataEncrypted = params.encryptedData,
        hashAlgorithm = params.keyId,
        serviceToken = trustEnvironment.serviceToken.value,
        regionId = trustEnvironment.regionId.value,
    )

    /**
     * Only the binding id is kept from the response.
     */
    protected fun extractToken(response: NewCardBindingResponseDto): String = response.bindingData.id
}
