/*
 * Runs CardRequestUseCase against a hand-written RemoteDataSource that records each supply request
 * and answers it with a fixed response. Its other two calls throw, so the test fails if the use
 * case touches them. The tests check the headers and JSON body built from CardRequestParams, and
 * how the response's status and error strings become CardResult values.
 */
package app.payment

import app.coroutines.CoroutineDispatchers
import app.mobilepayment.RemoteDataSource
import app.payment.mapper.CardRequestParams
import app.payment.mapper.CardResult
import app.trust.models.ServiceToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import network.models.VerifyBindingRequestDto
import network.models.VerifyBindingResponseDto
import org.junit.Assert.assertEquals
import org.junit.Test
import payment.dto.InitPaymentTokenizationResponse
import payment.dto.SupplyPaymentDataResponse
import payment.requests.InitPaymentTokenizationRequest
import payment.requests.SupplyPaymentDataRequest

class CardRequestUseCaseTest {

    /**
     * Filled by loadRequest. JUnit creates a new test instance per method, so each test starts
     * with an empty list.
     */
    private val sent = mutableListOf<SupplyPaymentDataRequest>()

    /**
     * All three dispatchers are Unconfined, so the use case starts in the runBlocking caller
     * without switching threads.
     */
    private fun useCase(response: SupplyPaymentDataResponse) = CardRequestUseCase(
        CoroutineDispatchers(Dispatchers.Unconfined, Dispatchers.Unconfined, Dispatchers.Unconfined),
        object : RemoteDataSource {
            // Records the request it was given, then returns the fixed response.
            override suspend fun loadRequest(request: SupplyPaymentDataRequest) = Result.success(response).also { sent += request }
            override suspend fun loadList(request: InitPaymentTokenizationRequest): Result<InitPaymentTokenizationResponse> = error("not called")
            override suspend fun loadWithOptions(productId: String, accountId: String, token: ServiceToken, bank: VerifyBindingRequestDto): Result<VerifyBindingResponseDto> =
                error("not called")
        },
    )

    private val params = CardRequestParams("purchase-1", CardRequestParams.CardData("data-1", "cvn-1"), true, "token-ivan", ServiceToken("service"), "1001")

    @Test
    fun `the card's tokens go under the purchase token with the payer's headers, and the answer's known values are read`() = runBlocking {
        val result = useCase(SupplyPaymentDataResponse("failed", "AUTHORIZATION_REJECT")).run(params).getOrThrow()

        // The strings "failed" and "AUTHORIZATION_REJECT" are read into the matching CardResult
        // values.
        assertEquals(CardResult(CardResult.CardStatus.FAILED, CardResult.CardErrorCode.AUTHORIZATION_REJECT), result)
        val request = sent.single()
        // The OAuth token, service token and uid travel as headers, not in the body.
        assertEquals(mapOf("X-OAuth-Token" to "token-ivan", "X-Service-Token" to "service", "X-Uid" to "1001"), request.additionalHeaders)
        val body = request.body()
        assertEquals("purchase-1", body.getValue("purchase_token").jsonPrimitive.content)
        val method = body.getValue("payment_method_data").jsonObject
        // The method is always new_card, and bind_card is written as the boolean true.
        assertEquals(listOf("new_card", "data-1", "cvn-1", "true"), listOf("method", "data_token", "cvn_token", "bind_card").map { method.getValue(it).jsonPrimitive.content })
    }

    @Test
    fun `a status or error code that the app does not know reads as unknown`() = runBlocking {
        assertEquals(
            CardResult(CardResult.CardStatus.UNKNOWN, CardResult.CardErrorCode.UNKNOWN),
            useCase(SupplyPaymentDataResponse("postponed", "NEW_REASON")).run(params).getOrThrow(),
        )
        assertEquals(
            CardResult(CardResult.CardStatus.SUCCESS, CardResult.CardErrorCode.UNKNOWN),
            useCase(SupplyPaymentDataResponse("success")).run(params).getOrThrow(),
        )
    }
}
