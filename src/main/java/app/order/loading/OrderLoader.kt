/*
 * Fetches an order by its payment URL and turns the server response into an OrderDetailsResponse.
 * The three overrides chain through their types. prepareInput builds a GetOrderByUrlRequestDto
 * from an OrderDetailsRequest, doWork sends that DTO through PaymentApi and yields a Result of
 * GetOrderByUrlResponseDto, and parseResult maps the response details onto the domain model using
 * the injected converters. The dispatchers only go to ParsingUseCase, and the class keeps no
 * mutable state.
 */
package app.order.loading

import app.network2.PaymentApi
import app.request.GetOrderByUrlRequest
import app.usecase3.ParsingUseCase
import com.yandex.pay.inapps.base.api.OrderId
import app.converter.CartConverter
import app.converter.CurrencyCodeConverter
import app.converter.MetadataConverter
import converters.OrderRequiredFieldsConverter
import app.coroutines.CoroutineDispatchers
import app.discount.DiscountDetails
import app.orders.OrderDetailsRequest
import app.orders.OrderDetailsResponse
import network.models.GetOrderByUrlQueryParamsDto
import network.models.GetOrderByUrlRequestDto
import network.models.GetOrderByUrlResponseDto
import order.DiscountSlug
import payment.PaymentMethodType

public class OrderLoader(
    dispatchers: CoroutineDispatchers,
    private val api: PaymentApi,
    private val cartConverter: CartConverter,
    private val metadataConverter: MetadataConverter,
    private val orderRequiredFieldsConverter: OrderRequiredFieldsConverter,
    private val currencyCodeConverter: CurrencyCodeConverter,
) : ParsingUseCase<OrderDetailsRequest, GetOrderByUrlRequestDto, GetOrderByUrlResponseDto, OrderDetailsResponse>(dispatchers) {

    /**
     * Wraps the DTO in GetOrderByUrlRequest and returns the API's Result unchanged, so a failed
     * call reaches the caller as a failure without being remapped here.
     */
    override suspend fun doWork(input: GetOrderByUrlRequestDto): Result<GetOrderByUrlResponseDto> {
        return api.getOrderByUrl(GetOrderByUrlRequest(input))
    }

    /**
     * The OAuth token goes beside the query params, which carry the payment URL; no other fields
     * are set.
     */
    override fun prepareInput(input: OrderDetailsRequest): GetOrderByUrlRequestDto = with(input) {
        GetOrderByUrlRequestDto(
            oAuthToken = oAuthToken,
            queryParams = GetOrderByUrlQueryParamsDto(
                paymentUrl = paymentUrl,
            ),
        )
    }

    override fun parseResult(input: GetOrderByUrlResponseDto): OrderDetailsResponse = with(input.details) {
        // Metadata is converted only when present, otherwise it is null;
        // unsupportedFeatures likewise stays null when features is absent.
        OrderDetailsResponse(
            orderId = OrderId(orderId),
            paymentMethodId = paymentMethod,
            merchantOrderId = checkoutOrderId,
            currencyCode = currencyCodeConverter.toApiCurrency(currencyCode),
            cart = cartConverter.toCart(cart),
            metadata = metadata?.let { metadataConverter.convert(it.value) },
            requiredFields = orderRequiredFieldsConverter.convert(requiredFields),
            // Unknown payment method names are skipped.
            paymentMethods = input.details.paymentMethodRules.availablePaymentMethods.mapNotNull {
                // Matching is exact and case-sensitive, and toSet drops repeats: for example CARD,
                // card, SBP, CARD becomes the set CARD and SBP.
                when (it) {
                    "CARD" -> PaymentMethodType.CARD
                    "SBP" -> PaymentMethodType.SBP
                    "SPLIT" -> PaymentMethodType.SPLIT
                    else -> null
                }
            }.toSet(),
            discountDetails = discounts?.let {
                // Built only when discounts is present; a missing split discount yields Methods
                // with no method, and the discount amount is in the order's currency.
                DiscountDetails(
                    limit = DiscountDetails.Limit(maxDiscountRate = discounts.maxDiscountRate),
                    methods = DiscountDetails.Methods(
                        discountMethod = discounts.discountsMethods.splitDiscount?.let { discountMethod ->
                            DiscountDetails.Method(
                                discountSlug = DiscountSlug(discountMethod.discountSlug.value),
                                discountRate = discountMethod.discountRate,
                                discountCart = DiscountDetails.Amount(
                                    amount = DiscountDetails.Value(discountMethod.discountCart.amount),
                                    currencyCode = currencyCode,
                                ),
                            )
                        },
                    ),
                )
            },
            isPrepayment = isPrepayment,
            unsupportedFeatures = features?.value,
        )
    }
}
