/*
 * The card vault's tokens of a new card that pays without being bound first: the card is encrypted
 * with the vault's key as for a binding (RsaCardEncryptor), and the vault tokenizes it twice, for
 * its data ("card") and for its CVN ("cvn"). Supplying the two tokens for the purchase token pays.
 */
package app.payment

import app.cards.RsaCardEncryptor
import app.payment.mapper.CardRequestParams
import app.payment4.EncryptedPaymentCard
import app.payment4.PaymentCard
import app.trust.TrustApi
import app.trust.models.TrustEnvironment
import network.tokenization.CardData
import network.tokenization.RequestContext
import network.tokenization.TokenizationRequestDto

internal class CardVaultTokens(
    private val encryptor: RsaCardEncryptor,
    private val trust: TrustApi,
    private val trustEnvironment: TrustEnvironment,
) {

    suspend fun tokenize(oauthToken: String, card: PaymentCard): CardRequestParams.CardData {
        val encrypted = encryptor.run(card).getOrThrow()
        return CardRequestParams.CardData(
            dataToken = token(oauthToken, "card", encrypted),
            cvnToken = token(oauthToken, "cvn", encrypted),
        )
    }

    private suspend fun token(oauthToken: String, method: String, card: EncryptedPaymentCard): String {
        val request = TokenizationRequestDto(
            method,
            CardData(card.encryptedData, card.keyId),
            RequestContext(trustEnvironment.serviceToken.value, trustEnvironment.regionId.value),
        )
        val result = trust.tokenizeCard(oauthToken, trustEnvironment.serviceToken, request).getOrThrow().tokenizeResult
        return checkNotNull(result.token?.takeIf { result.status == "success" }) { "the card vault did not tokenize the card: ${result.status}" }
    }
}
