/*
 * The payment backend as the app calls it: each call sends one request and gives its decoded
 * answer, or the failure, as a Result.
 */
package app.network2

import app.cashback5.CashbackRequestDto
import app.cashback5.CashbackResponseDto
import app.contacts2.CardsRequest
import app.contacts2.ContactListRequest
import app.contacts2.CreateContactRequest
import app.contacts2.DeleteContactRequest
import app.contacts2.UserInfoRequest
import app.contacts2.UserSettingsRequest
import app.network.ApiResponse
import app.network.redirect.CreateRedirectIdResponseDto
import app.network.redirect.PaymentUrlMetaInfoResponseDto
import app.paymentlink.requests.PaymentUrlMetaRequest
import app.paymentlink.requests.RedirectIdRequest
import app.request.GetOrderByUrlRequest
import app.request.SetUserSettingsRequest
import app.split2.SplitPlansRequestDto
import app.split2.SplitPlansResponseDto
import app.transaction.split.SplitTfaResendRequest
import app.transaction.split.SplitTfaSubmitRequest
import network.NetworkResponse
import network.models.BankLogoDto
import network.models.CheckTrxResponseDto
import network.models.ContactsResponseDto
import network.models.ContactsUpdateResponseDto
import network.models.GetOrderByUrlResponseDto
import network.models.PayRequest
import network.models.PayResponse
import network.models.SessionBindingRequestDto
import network.models.StartTrxRequestDto
import network.models.StartTrxResponseDto
import network.models.SyncUserCardRequestDto
import network.models.UserCardDto
import network.models.UserInfoDto
import network.models.UserPaymentMethodsDto
import network.models.UserSettingsResponseDto
import payment.transaction.TransactionId
import polling.PollingStep
import rentario.RentaRioRequestDto
import rentario.RentaRioResponseDto

/**
 * Declares the payment backend's calls as suspend functions whose outcome comes wrapped in a
 * Kotlin Result, which callers unwrap with getOrThrow, getOrNull or fold. Most calls take one
 * request DTO and give one response DTO. Three of them, request, startTransaction and
 * sendWithCallback, also take a String name. Two take a suspend callback that shapes or steers the
 * result. Two are typed Result<Unit> and report only success or failure.
 */
interface PaymentApi {
    suspend fun fetchUserInfo(request: UserInfoRequest): Result<UserInfoDto>

    suspend fun syncUserCard(request: SyncUserCardRequestDto): Result<UserCardDto>

    suspend fun resendSplitTfaCode(request: SplitTfaResendRequest): Result<ApiResponse>

    suspend fun pay(request: PayRequest): Result<PayResponse>

    suspend fun upsertContact(request: CreateContactRequest): Result<ContactsUpdateResponseDto>

    /**
     * Takes no request; the answer is a map of BankLogoDto keyed by String.
     */
    suspend fun getBankLogos(): Result<Map<String, BankLogoDto>>

    suspend fun saveUserSettings(request: SetUserSettingsRequest): Result<UserSettingsResponseDto>

    suspend fun fetchContacts(request: ContactListRequest): Result<ContactsResponseDto>

    /**
     * One of two overloads named request; Kotlin picks this one when a String and a
     * SessionBindingRequestDto are passed, and its Result<Unit> carries only whether the call
     * succeeded.
     */
    suspend fun request(name: String, request: SessionBindingRequestDto): Result<Unit>

    suspend fun startTransaction(name: String, request: StartTrxRequestDto): Result<StartTrxResponseDto>

    suspend fun getOrderByUrl(request: GetOrderByUrlRequest): Result<GetOrderByUrlResponseDto>

    suspend fun fetchUserSettings(request: UserSettingsRequest): Result<UserSettingsResponseDto>

    suspend fun validateCard(request: RentaRioRequestDto): Result<RentaRioResponseDto>

    /**
     * The Result<Unit> holds nothing on success, so only a failure tells the caller anything.
     */
    suspend fun deleteContact(request: DeleteContactRequest): Result<Unit>

    suspend fun createToken(request: CashbackRequestDto): Result<CashbackResponseDto>

    suspend fun submitSplitTfaCode(request: SplitTfaSubmitRequest): Result<ApiResponse>

    /**
     * The Result's type is whatever function returns from the NetworkResponse, so the caller
     * decodes the raw response itself instead of getting a fixed DTO.
     */
    suspend fun <T> sendWithCallback(name: String, function: suspend (NetworkResponse) -> T): Result<T>

    /**
     * onResponse turns the CheckTrxResponseDto it is given into a PollingStep; the Result still
     * holds a CheckTrxResponseDto, not a step.
     */
    suspend fun pollTransaction(
        transactionId: TransactionId,
        onResponse: suspend (CheckTrxResponseDto) -> PollingStep,
    ): Result<CheckTrxResponseDto>

    suspend fun fetchSplitPlans(request: SplitPlansRequestDto): Result<SplitPlansResponseDto>

    suspend fun getBalance(request: RedirectIdRequest): Result<CreateRedirectIdResponseDto>

    suspend fun getCards(request: CardsRequest): Result<UserPaymentMethodsDto>

    /**
     * The other request overload, chosen when a PaymentUrlMetaRequest is passed on its own, with
     * no name.
     */
    suspend fun request(request: PaymentUrlMetaRequest): Result<PaymentUrlMetaInfoResponseDto>

    /** The banks that take SBP payments. */
    suspend fun getAvailableBanks(request: app.bank.AvailableBanksRequest): Result<bank.dto.AvailableBanksResponseDto>
}
