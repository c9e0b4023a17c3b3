/*
 * Builds the payment details for an order fetched by URL. It loads the order, records the contact
 * fields the merchant asked for, fetches cashback, works out whether split payment is available
 * and stores the cart in the cart repository before returning Success. Every later step reads the
 * order response, so fetchOrderByUrlDetails runs first, and its analytics and required-field
 * updates happen before any later step can fail. Any exception other than cancellation, including
 * a missing order, is reported to metrics and returned as Failure instead of being thrown.
 */
package app.orderdetails

import analytics.event.BillingContactEvent
import fields.RequiredFields as Cart
import app.cart.CartInfo
import app.cart.SplitDiscount
import repository.CartInfoRepository
import app.di.synced
import app.payment.carousel.toCartInfo
import app.payment4.UserCard
import app.payment4.UserSbpToken
import cashback.Cashback2
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first
import app.cashback4.CashbackInteractor
import cashback.Cashback
import cashback.PaymentData2
import com.yandex.pay.inapps.base.api.MerchantData
import com.yandex.pay.inapps.base.api.MerchantId
import contact.model.FieldType
import app.discount.DiscountDetails
import app.coroutines.CoroutineDispatchers
import app.mapping.toDataModel
import app.orders.OrderDetailsResponse
import app.payment4.PaymentItem
import app.payment.details.CartDetails
import app.payment.details.PaymentDetails
import paymentdetails.PaymentDetailsResult
import app.payment.details.PaymentFlowDetails
import app.payment.details.getAvailableSplitPlans
import payment.PaymentMethodType
import pay.component.PayComponent
import app.metrica.MetricaReporter
import app.orders.OrderByUrlDetailsRepository
import app.repository.RequiredFieldsRepository as PaymentConfig
import app.split.SplitPlan
import app.split.SplitPlansRequest
import bnpl.split.BnplSplitPlanFetcher as Analytics
import tfa.TfaCodeChallengeFailedCache
import app.usecase3.executeUnit
import userdetails.GetUserDetailsUseCase

/**
 * Runs its work on the IO dispatcher handed to the base class.
 */
internal class GetUrlPaymentDetailsUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val requiredFieldsRepository: PaymentConfig,
    private val orderByUrlDetailsRepository: OrderByUrlDetailsRepository,
    private val getRentaRioUseCase: CashbackInteractor,
    private val merchantData: MerchantData,
    private val cartInfoRepository: CartInfoRepository,
    private val metrica: MetricaReporter,
    private val getSplitPlansUseCase: Analytics,
    private val isUserPhoneAvailableUseCase: GetUserDetailsUseCase,
    private val remoteConfig: PayComponent,
    private val tfaCodeChallengeFailedCache: TfaCodeChallengeFailedCache
) : BaseCoroutineUseCase(coroutineDispatchers.io) {

    override suspend fun execute(parameters: PaymentItem?): PaymentDetailsResult {
        return try {
            // A null order is turned into an exception so the catch block below reports it like
            // any other failure.
            val orderByUrlDetails = fetchOrderByUrlDetails()
                ?: throw IllegalStateException("Got null instead of OrderByUrlDetails")

            val paymentParams = orderByUrlDetails.toPaymentParams()
            val merchantId = merchantData.id

            val cashback = fetchAndApplyCashback(parameters, merchantId, paymentParams)

            val appliedDiscount = orderByUrlDetails.discountDetails?.discountInfo?.value

            // Split plans are requested only when the order offers SPLIT; otherwise the state is
            // Unavailable and resolveSplitPlans is never called.
            val splitAvailability = if (!orderByUrlDetails.paymentMethods.contains(PaymentMethodType.SPLIT)) {
                PaymentFlowDetails.SplitState.Unavailable
            } else {
                resolveSplitPlans(paymentParams, appliedDiscount)
            }

            // Both SBP flags below need this config to be present and active, so a null config
            // turns them off.
            val cardVaultRemoteConfig = remoteConfig.synced { cardVault }

            // The cart is stored before the result is built, so later readers see this order's
            // total and currency; an applied discount's amount is wrapped as SplitDiscount, and
            // without a discount that field is null.
            cartInfoRepository.update {
                CartInfo(
                    merchantData.toDataModel(),
                    paymentParams.cart.total,
                    paymentParams.currencyCode,
                    orderByUrlDetails.toCartInfo(merchantData).items,
                    appliedDiscount?.amount?.value?.let(::SplitDiscount)
                )
            }

            PaymentDetailsResult.Success(
                PaymentDetails(
                    orderId = orderByUrlDetails.orderId,
                    checkoutOrderId = orderByUrlDetails.merchantOrderId,
                    cartDetails = paymentParams,
                    defaultPaymentMethod = parameters,
                    cashback = cashback,
                    merchantData = merchantData,
                    paymentFlowsDetails = PaymentFlowDetails(
                        split = splitAvailability,
                        card = orderByUrlDetails.paymentMethods.contains(PaymentMethodType.CARD),
                        sbp = orderByUrlDetails.paymentMethods.contains(PaymentMethodType.SBP) && cardVaultRemoteConfig != null && cardVaultRemoteConfig.isActive,
                        newSbp = orderByUrlDetails.paymentMethods.contains(PaymentMethodType.SBP) && cardVaultRemoteConfig != null && cardVaultRemoteConfig.isActive,
                    ),
                    isPrepayment = orderByUrlDetails.isPrepayment,
                    discountDetails = orderByUrlDetails.discountDetails,
                    // The order by URL names no preselected plan; the remembered one applies.
                    preselectedSplitPlan = null,
                )
            )
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Throwable) {
            // Every other Throwable is caught here, so callers receive a result object rather
            // than an exception unless the coroutine is cancelled.
            metrica.reportThrowable(ex, "Get url payment details failed!")
            PaymentDetailsResult.Failure(ex)
        }
    }

    /**
     * Sends one analytics event saying whether email and phone were requested; nothing is sent
     * when the cart requests no contact fields.
     */
    private fun reportContactMethods(merchantProvidedContacts: Cart) {
        val contacts = merchantProvidedContacts.fields()
        if (contacts.isNotEmpty()) {
            val billingRequestedEmail = contacts.contains(FieldType.EMAIL)
            val billingRequestedPhone = contacts.contains(FieldType.PHONE)
            metrica.sendEvent(
                event = BillingContactEvent.BillingContactsRequestedEvent(
                    phoneRequested = billingRequestedPhone,
                    emailRequested = billingRequestedEmail,
                )
            )
        }
    }

    /**
     * Cashback is kept as it is only when the tokenizer config exists and is enabled. Otherwise,
     * including when that config is null, the trial offer is dropped: whether the user took the
     * trial is no longer known.
     */
    private fun Cashback.applyCashbackIfNeeded(): Cashback {
        return if (remoteConfig.tokenizer?.isEnabled == true) {
            this
        } else {
            this.copy(
                merchantInfo = merchantInfo.copy(
                    trialAccepted = null
                )
            )
        }
    }

    /**
     * Keeps just the cart and the currency; execute reads the other response fields directly.
     */
    private fun OrderDetailsResponse.toPaymentParams(): CartDetails {
        return CartDetails(cart = cart, currencyCode = currencyCode)
    }

    /**
     * Returns null when cashback is not available
     * */
    private suspend fun fetchAndApplyCashback(
        details: PaymentItem?,
        merchantId: MerchantId,
        paymentParams: CartDetails
    ): Cashback? {
        // A null result from the cashback interactor passes through unchanged, and the tokenizer
        // check runs only on a non-null result.
        return getRentaRioUseCase.run(
            PaymentData2(
                merchantId = merchantId,
                paymentType = details.toPaymentType(),
                totalAmount = paymentParams.cart.total,
                currencyCode = paymentParams.currencyCode
            )
        ).getOrNull()?.applyCashbackIfNeeded()
    }

    /**
     * Besides fetching, this records the requested contacts in analytics and in the payment
     * config; both are skipped when the repository returns null.
     */
    private suspend fun fetchOrderByUrlDetails(): OrderDetailsResponse? {
        val orderByUrlDetails = orderByUrlDetailsRepository.fetchOrderByUrl()
        if (orderByUrlDetails != null) {
            reportContactMethods(merchantProvidedContacts = orderByUrlDetails.contacts)
            requiredFieldsRepository.update { orderByUrlDetails.contacts }
        }
        return orderByUrlDetails
    }

    private fun String?.findPlanById(
        availableSplitPlans: PaymentFlowDetails.SplitState,
    ): SplitPlan? {
        // The id is matched against plan length in months, so "6" selects the plan whose months is
        // 6, while a null or non-numeric id such as "abc" gives null.
        val planId = this?.toIntOrNull() ?: return null
        val availablePlans = availableSplitPlans.getAvailableSplitPlans()
        val predicate = availablePlans?.plans?.firstOrNull { it.months == planId }
        return predicate
    }

    private suspend fun resolveSplitPlans(
        cartDetails: CartDetails,
        appliedDiscount: DiscountDetails.Amount?,
    ): PaymentFlowDetails.SplitState {
        // Plans are requested for the total after the discount. For example, a total of 1000 with
        // a discount of 200 asks for plans on 800, using minusClamped for the subtraction.
        val newTotal = if (appliedDiscount != null) {
            cartDetails.cart.total.minusClamped(appliedDiscount.amount.value)
        } else {
            cartDetails.cart.total
        }
        // A failed request and an empty plan list both end as Disabled, so Available never carries
        // an empty plan list.
        val splitPlans = getSplitPlansUseCase.run(
            SplitPlansRequest(
                merchantId = merchantData.id,
                currencyCode = cartDetails.currencyCode,
                orderAmount = newTotal
            )
        ).getOrNull()?.takeIf { it.plans.isNotEmpty() }
            ?: return PaymentFlowDetails.SplitState.Disabled

        val userDetails = isUserPhoneAvailableUseCase.executeUnit().first()
        val hasPhone = userDetails?.hasPhone == true
        // The cache is read even when no phone is available.
        val isTfaChallengeFailed = tfaCodeChallengeFailedCache.isFailed
        // Plans are offered only to a user with a phone whose TFA challenge has not failed;
        // otherwise the state is Loading even though plans were found.
        return if (hasPhone && !isTfaChallengeFailed) {
            PaymentFlowDetails.SplitState.Available(splitPlans)
        } else {
            PaymentFlowDetails.SplitState.Loading
        }
    }

    /** The contact fields that the order asks the payer for. */
    private val OrderDetailsResponse.contacts: Cart
        get() = Cart(
            listOfNotNull(
                FieldType.EMAIL.takeIf { requiredFields?.billingEmail == true },
                FieldType.PHONE.takeIf { requiredFields?.billingPhone == true },
            )
        )

    /** The cashback entry that a payment with [this] item earns: the card's, SBP's or a new card's. */
    private fun PaymentItem?.toPaymentType(): Cashback2.PaymentType = when (this) {
        is UserCard -> Cashback2.PaymentType.CustomPaymentType(id.value)
        is UserSbpToken -> Cashback2.PaymentType.SbpType
        null -> Cashback2.PaymentType.NewCardType
    }

    companion object
}
