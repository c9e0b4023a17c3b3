/*
 * Supplies new-card payment data through the remote data source. prepareInput packs the tokenized
 * card and CVN data, the bind flag and the purchase token into a CardRequestDto. doWork wraps that
 * DTO in a SupplyPaymentDataRequest sent with loadRequest. parseResult turns the raw status and
 * error code into enums.
 */
package app.payment

import app.coroutines.CoroutineDispatchers
import app.mobilepayment.RemoteDataSource
import app.payment.mapper.CardRequestParams
import app.payment.mapper.CardResult
import app.usecase3.ParsingUseCase
import payment.dto.CardRequestDto
import payment.dto.SupplyPaymentDataResponse as CardResponseDto
import payment.dto.SuppplyPaymentDataRequestDto as SupplyPaymentDataRequestDto
import payment.requests.SupplyPaymentDataRequest

class CardRequestUseCase(
    dispatchers: CoroutineDispatchers,
    private val frontbackApi: RemoteDataSource,
) : ParsingUseCase<CardRequestParams, CardRequestDto, CardResponseDto, CardResult>(dispatchers) {
    override suspend fun doWork(input: CardRequestDto): Result<CardResponseDto> = sendCardRequest(input)

    /**
     * uid and oauthToken are renamed to userId and oAuthToken for the request.
     */
    protected suspend fun sendCardRequest(request: CardRequestDto): Result<CardResponseDto> =
        SupplyPaymentDataRequest(
            serviceToken = request.serviceToken,
            uid = request.uid,
            oauthToken = request.oauthToken,
            body = request.paymentData,
        )
            .let { frontbackApi.loadRequest(it) }

    protected fun toCardRequest(params: CardRequestParams): CardRequestDto {
        val paymentData = SupplyPaymentDataRequestDto(
            purchaseToken = params.purchaseToken,
            paymentMethodData = SupplyPaymentDataRequestDto.NewCard(
                method = "new_card",
                dataToken = params.cardData.dataToken,
                cvnToken = params.cardData.cvnToken,
                isBindCard = params.isBindCard,
            ),
        )
        val cardRequest = CardRequestDto(
            paymentData = paymentData,
            oauthToken = params.oauthToken,
            serviceToken = params.serviceToken,
            uid = params.uid,
        )
        return cardRequest
    }

    /**
     * Each value is matched by a linear search over the enum's constants. The first constant whose
     * value equals the response field wins, so duplicate values resolve to the earlier declared
     * one.
     */
    protected fun toCardResponse(response: CardResponseDto): CardResult {
        // Unmatched backend values fall back to UNKNOWN
        val statusEnum = CardResult.CardStatus.values().firstOrNull { it.value == response.status }
            ?: CardResult.CardStatus.UNKNOWN
        val errorCodeEnum = CardResult.CardErrorCode.values().firstOrNull { it.value == response.errorCode }
            ?: CardResult.CardErrorCode.UNKNOWN
        return CardResult(
            status = statusEnum,
            errorCode = errorCodeEnum,
        )
    }

    override fun prepareInput(input: CardRequestParams): CardRequestDto = toCardRequest(input)

    override fun parseResult(input: CardResponseDto): CardResult = toCardResponse(input)
}
