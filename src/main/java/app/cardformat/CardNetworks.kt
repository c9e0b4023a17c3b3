/*
 * The card networks' number rules: which leading digits name a network, the lengths its numbers
 * may have, its security code length and where its number is split by spaces. A number belongs to
 * the network whose interval matches the most of its leading digits; an unmatched one is UNKNOWN.
 */
package app.cardformat

import app.addcard2.CardNetworkNumberInterval
import app.addcard2.CardNetworkPattern
import app.addcard2.CardRelatedData
import app.payment4.CardBrand
import card.input2.CardNumber

internal object CardNetworks {

    private fun interval(start: String, end: String? = null) = CardNetworkNumberInterval(start, end)

    private val groupsOf4 = listOf(4, 8, 12, 16)

    private val patterns: Map<CardBrand, CardNetworkPattern> = mapOf(
        CardBrand.VISA to CardNetworkPattern(listOf(interval("4")), listOf(13, 16, 19), 3, groupsOf4),
        CardBrand.VISAELECTRON to CardNetworkPattern(
            listOf(interval("4026"), interval("417500"), interval("4508"), interval("4844"), interval("4913"), interval("4917")),
            listOf(16), 3, groupsOf4,
        ),
        CardBrand.MASTERCARD to CardNetworkPattern(listOf(interval("51", "55"), interval("2221", "2720")), listOf(16), 3, groupsOf4),
        CardBrand.MAESTRO to CardNetworkPattern(
            listOf(interval("50"), interval("56", "58"), interval("63"), interval("67")),
            (12..19).toList(), 3, groupsOf4,
        ),
        CardBrand.MIR to CardNetworkPattern(listOf(interval("2200", "2204")), (16..19).toList(), 3, groupsOf4),
        CardBrand.AMEX to CardNetworkPattern(listOf(interval("34"), interval("37")), listOf(15), 4, listOf(4, 10)),
        CardBrand.DISCOVER to CardNetworkPattern(
            listOf(interval("6011"), interval("644", "649"), interval("65")),
            listOf(16, 19), 3, groupsOf4,
        ),
        CardBrand.JCB to CardNetworkPattern(listOf(interval("3528", "3589")), (16..19).toList(), 3, groupsOf4),
        CardBrand.UNIONPAY to CardNetworkPattern(listOf(interval("62")), (16..19).toList(), 3, groupsOf4),
        CardBrand.UZCARD to CardNetworkPattern(listOf(interval("8600")), listOf(16), 3, groupsOf4),
        CardBrand.HUMOCARD to CardNetworkPattern(listOf(interval("9860")), listOf(16), 3, groupsOf4),
    )

    private val unknown = CardNetworkPattern(emptyList(), (16..19).toList(), 3, groupsOf4)

    /** The number's network and its rules; [CardRelatedData.param] is the [CardBrand]. */
    fun detect(digits: String): CardRelatedData {
        var best: Pair<CardBrand, CardNetworkPattern>? = null
        var bestLength = 0
        for ((brand, pattern) in patterns) {
            for (range in pattern.intervals) {
                val length = range.start.length
                if (digits.length < length || length <= bestLength) continue
                val prefix = digits.take(length)
                if (prefix >= range.start && prefix <= (range.end ?: range.start)) {
                    best = brand to pattern
                    bestLength = length
                }
            }
        }
        return CardRelatedData(best?.first ?: CardBrand.UNKNOWN, best?.second ?: unknown)
    }

    fun brandOf(digits: String): CardBrand = detect(digits).param as CardBrand

    fun brandOf(cardNumber: CardNumber): CardBrand = brandOf(cardNumber.value.replace(" ", ""))

    fun patternOf(digits: String): CardNetworkPattern = detect(digits).cardNetworkPattern

    /** The Luhn checksum: every second digit from the right doubled, the sum divisible by 10. */
    fun passesLuhn(digits: String): Boolean {
        var sum = 0
        digits.reversed().forEachIndexed { index, c ->
            val d = c - '0'
            sum += if (index % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d
        }
        return sum % 10 == 0
    }
}
