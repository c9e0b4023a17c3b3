/*
 * Asks a cashback API about an order: builds the request from the payment data, sends it and reads
 * the answer, each step as the API at hand needs it.
 */
package app.usecases

import app.cashback5.CashbackRequestDto
import app.cashback5.CashbackResponseDto
import app.coroutines.CoroutineDispatchers
import app.usecase3.ParsingUseCase
import cashback.Cashback
import cashback.CashbackInfo
import cashback.PaymentData2
import rentario.RentaRioRequestDto
import rentario.RentaRioResponseDto

class CashbackRequestUseCase<Req, Resp, R>(
    dispatchers: CoroutineDispatchers,
    private val buildRequest: (PaymentData2) -> Req,
    private val send: suspend (Req) -> Result<Resp>,
    private val readAnswer: (Resp) -> R,
) : ParsingUseCase<PaymentData2, Req, Resp, R>(dispatchers) {

    override fun prepareInput(params: PaymentData2): Req = buildRequest(params)

    override suspend fun doWork(input: Req): Result<Resp> = send(input)

    override fun parseResult(result: Resp): R = readAnswer(result)
}

/** The second API: the cashback of every payment type at once. */
typealias RequestRentaRioUseCase = CashbackRequestUseCase<RentaRioRequestDto, RentaRioResponseDto, Cashback>

/** The first API: the cashback of the chosen payment type, the bank's card and SBP. */
typealias RequestCashbackUseCase = CashbackRequestUseCase<CashbackRequestDto, CashbackResponseDto, CashbackInfo>
