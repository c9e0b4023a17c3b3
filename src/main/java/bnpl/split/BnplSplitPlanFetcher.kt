/*
 * Fetches split payment plans by filling the three hooks of ParsingUseCase. prepareInput maps a
 * domain SplitPlansRequest to a request DTO, doWork sends that DTO through PaymentApi, and
 * parseResult turns the response DTO into SplitPlans. Each hook only delegates to a protected
 * helper, so any one step can be changed on its own.
 */
package bnpl.split

import app.converter.CurrencyCodeConverter
import app.converter.ScheduleConverter
import app.network2.PaymentApi
import app.split.SplitPlans
import app.split.SplitPlansRequest
import app.split2.SplitPlansRequestDto
import app.split2.SplitPlansResponseDto
import app.usecase3.ParsingUseCase
import app.coroutines.CoroutineDispatchers
import java.text.ParseException

class BnplSplitPlanFetcher(
    dispatchers: CoroutineDispatchers,
    private val api: PaymentApi,
    private val currencyCodeConverter: CurrencyCodeConverter,
    private val bnplSplitPlanConverter: ScheduleConverter,
) : ParsingUseCase<SplitPlansRequest, SplitPlansRequestDto, SplitPlansResponseDto, SplitPlans>(dispatchers) {

    override suspend fun doWork(input: SplitPlansRequestDto): Result<SplitPlansResponseDto> {
        return requestPlan(input)
    }

    protected suspend fun requestPlan(request: SplitPlansRequestDto): Result<SplitPlansResponseDto> {
        // The api's Result is passed on unchanged; no error mapping happens here.
        return api.fetchSplitPlans(request)
    }

    override fun prepareInput(params: SplitPlansRequest): SplitPlansRequestDto {
        return buildRequest(params)
    }

    @Throws(ParseException::class)
    override fun parseResult(response: SplitPlansResponseDto): SplitPlans {
        return convertResponse(response)
    }

    /**
     * The merchant id is unwrapped to its raw id, the currency code goes through
     * currencyCodeConverter, and the order amount is copied as is.
     */
    protected fun buildRequest(params: SplitPlansRequest): SplitPlansRequestDto {
        return SplitPlansRequestDto(
            merchantId = params.merchantId.value,
            currencyCode = currencyCodeConverter.toDomainCurrency(params.currencyCode),
            orderAmount = params.orderAmount
        )
    }

    @Throws(ParseException::class)
    protected fun convertResponse(response: SplitPlansResponseDto): SplitPlans {
        return bnplSplitPlanConverter.convert(response)
    }
}
