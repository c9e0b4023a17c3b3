/*
 * Holds the JSON request body that starts a payment transaction; every property is mapped to a
 * snake_case key through SerialName. The payment source comes from either a card id or an SBP
 * token id, both nullable. The rest carries browser data, a challenge return path and the
 * payment-mode flags.
 */
package network.models

import app.payments2.CardId
import app.payments2.SbpTokenId
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Callers may omit only the properties with default values: cashback intents, credit length and
 * billing contact. The other nullable properties must still be passed explicitly. Under
 * kotlinx.serialization defaults, properties still equal to their default are not encoded unless
 * encodeDefaults is enabled.
 */
@Serializable
@SerialName("com.yandex.pay.inapps.core.network.models.StartTrxRequestDto")
data class StartTrxRequestDto(
    @SerialName("card_id") val cardId: CardId?,
    @SerialName("sbp_token_id") val sbpTokenId: SbpTokenId?,
    @SerialName("browser_data") val browserDataDto: BrowserDataDto,
    @SerialName("challenge_return_path") val challengeReturnPath: String,
    @SerialName("cashback_signup_intents") val cashbackSigIntent: CashbackSigIntDto? = null,
    @SerialName("split_constructor")
    val splitConstructor: String?,
    @SerialName("is_credlim") val isCredlim: Boolean,
    @SerialName("is_prepayment") val isPrepayment: Boolean,
    @SerialName("is_iframeless") val isIFrameless: Boolean,
    @SerialName("credit_length_in_months") val creditLengthInMonths : Int? = null,
    @SerialName("billing_contact") val billingContact: BillingContactDto? = null,
    @SerialName("is_new_card") val isNewCardPayment: Boolean?
)
