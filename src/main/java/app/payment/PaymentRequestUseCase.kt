/*
 * Starts a payment transaction. prepareInput turns TransactionParams into a start request, doWork
 * posts it under the params' purchase token, and parseResult converts the response transaction to
 * its domain form. The params travel alongside the request as a Pair because the call needs the
 * purchase token, which the request DTO does not carry.
 */
package app.payment

import app.converter.AddressConverter
import app.coroutines.CoroutineDispatchers
import app.network2.PaymentApi
import app.payment.mapper.PaymentResponse
import app.payment.mapper.TransactionParams
import app.payment.mapper.TransactionParams.PaymentMethod.CardPaymentMethod
import app.payment.mapper.TransactionParams.PaymentMethod.SbpPaymentMethod
import app.payments2.SbpTokenId
import app.usecase3.ParsingUseCase
import network.models.BillingContactDto
import network.models.CashbackSigIntDto
import network.models.MinusTrialsDto
import network.models.StartTrxRequestDto
import network.models.StartTrxResponseDto

class PaymentRequestUseCase(
    dispatchers: CoroutineDispatchers,
    private val browserDataConverter: AddressConverter,
    private val api: PaymentApi,
) : ParsingUseCase<TransactionParams, Pair<TransactionParams, StartTrxRequestDto>, StartTrxResponseDto, PaymentResponse>(dispatchers) {
    override fun prepareInput(input: TransactionParams): Pair<TransactionParams, StartTrxRequestDto> = toRequest(input)

    override suspend fun doWork(input: Pair<TransactionParams, StartTrxRequestDto>): Result<StartTrxResponseDto> {
        return startTransaction(input)
    }

    override fun parseResult(input: StartTrxResponseDto): PaymentResponse {
        return mapResponse(input)
    }

    protected suspend fun startTransaction(request: Pair<TransactionParams, StartTrxRequestDto>): Result<StartTrxResponseDto> {
        return api.startTransaction(request.first.purchaseToken, request.second)
    }

    protected fun toRequest(params: TransactionParams): Pair<TransactionParams, StartTrxRequestDto> {
        // The payment method's subtype decides which of the SBP token and the card id is set. Any
        // other method leaves both null.
        val sbpTokenId = (params.paymentMethod as? SbpPaymentMethod)
            ?.userSbpTokenId
            ?.let { SbpTokenId(it) }
        val cardId = (params.paymentMethod as? CardPaymentMethod)
            ?.cardId
        // A plus trial signature is wrapped as MinusTrialsDto inside CashbackSigInt, and without
        // one the cashback intent stays null.
        val plusTrialsIntent = params.plusTrial?.let {
            val plusTrial = MinusTrialsDto(
                accepted = it,
            )
            CashbackSigIntDto(
                minusTrials = plusTrial,
            )
        }
        val checkoutPayData = params.run {
            // A missing split constructor becomes an empty string, while a missing billing email
            // leaves billingContact null. realCardHolderPartyId is always empty.
            StartTrxRequestDto(
                cardId = cardId,
                sbpTokenId = sbpTokenId,
                browserDataDto = browserDataConverter.convert(browserData),
                challengeReturnPath = "",
                cashbackSigIntent = plusTrialsIntent,
                splitConstructor = splitPlanConstructor ?: "",
                isCredlim = isCredlim,
                isPrepayment = isPrepayment,
                isIFrameless = isIFrameless,
                creditLengthInMonths = creditLengthInMonths,
                billingContact = billingEmail?.let { email ->
                    BillingContactDto(email = email)
                },
                isNewCardPayment = isNewCardPayment,
            )
        }
        return Pair(params, checkoutPayData)
    }

    /**
     * cashbackSigResult is always null, so callers get no cashback signature result from this
     * step.
     */
    protected fun mapResponse(response: StartTrxResponseDto): PaymentResponse {
        return PaymentResponse(
            paymentTransaction = response.transaction,
            cashbackSigResult = null,
        )
    }
}
