/*
 * Builds localized card texts from a UserCard: a title and a shorter summary. Both take the brand
 * name from string resources and the last four characters of the card number. The title also adds
 * the payment system and passes the digits through spellOut.
 */
package app.card.format

import android.content.Context
import strings.CoreStrings
import app.payment4.CardBrand
import app.payment4.UserCard
import app.ui.util.spellOut

object CardFormatter {

    /**
     * Fills cardTitle with three arguments in order: brand name, lowercased payment system,
     * spelled-out last four digits.
     */
    fun formatCardTitle(
        context: Context,
        userCard: UserCard,
    ) = context.getString(
        CoreStrings.cardTitle,
        getCardBrandName(context, userCard.brand),
        userCard.paymentSystem.lowercase(),
        userCard.number.takeLast(4).spellOut(),
    )

    /**
     * The when must list every CardBrand value, so a new brand needs a string resource here before
     * this compiles.
     */
    fun getCardBrandName(context: Context, value: CardBrand): String {
        val stringRes = when (value) {
            CardBrand.AMEX -> CoreStrings.cardBrandAmex
            CardBrand.DISCOVER -> CoreStrings.cardBrandDiscover
            CardBrand.JCB -> CoreStrings.cardBrandJcb
            CardBrand.MASTERCARD -> CoreStrings.cardBrandMastercard
            CardBrand.VISA -> CoreStrings.cardBrandVisa
            CardBrand.MIR -> CoreStrings.cardBrandMir
            CardBrand.UNIONPAY -> CoreStrings.cardBrandUnionpay
            CardBrand.UZCARD -> CoreStrings.cardBrandUzcard
            CardBrand.MAESTRO -> CoreStrings.cardBrandMaestro
            CardBrand.VISAELECTRON -> CoreStrings.cardBrandVisaElectron
            CardBrand.HUMOCARD -> CoreStrings.cardBrandHumocard
            CardBrand.UNKNOWN -> CoreStrings.cardBrandUnknown
        }
        return context.getString(stringRes)
    }

    /**
     * The digits go in unchanged, and takeLast returns the whole number when it has fewer than
     * four characters.
     */
    fun formatCardSummary(
        context: Context,
        userCard: UserCard,
    ) = context.getString(
        CoreStrings.cardSummary,
        getCardBrandName(context, userCard.brand),
        userCard.number.takeLast(4),
    )
}
