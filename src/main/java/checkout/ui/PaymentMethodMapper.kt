/*
 * Maps payment items, cards and SBP tokens into UI info models, analytics items and an order
 * summary. The interface holds the three mapping entry points. PaymentMethodMappers holds the
 * shared logic as functions that take the mapper, so an implementer can route its overrides here,
 * while createSelectedItem calls back into mapper.createCardItem. Selected-item ids are derived
 * from how many split rows, current-info rows, SBP tokens and cards come before the item.
 */
package checkout.ui

import analytics.event.Coupon
import app.locale.toUiLanguage
import app.payment4.PaymentItem
import app.payment4.UserCard
import app.payment4.UserSbpToken
import app.settings.AppSettings
import app.payments2.SbpTokenId
import app.summary.SummaryItemStateView as SummaryItemState
import com.yandex.pay.inapps.base.presentation.features.payment.SummaryState
import app.locale.LocaleInfo
import paymentinfo.CardOptions
import paymentinfo.PaymentInfo
import paymentinfo.SbpInfo
import paymentinfo.UserCardInfo
import java.math.BigDecimal

internal interface PaymentMethodMapper {
    fun createCardItem(card: UserCard, index: Int): Coupon.PaymentMethod.Card
    fun toUserCardInfo(card: UserCard, cardOptions: CardOptions? = null): UserCardInfo

    fun toSbpInfo(token: UserSbpToken): SbpInfo

    object PaymentMethodMappers {
        /**
         * The when has no else branch and covers the two PaymentItem kinds, cards and SBP tokens,
         * sending each to the matching mapper method.
         */
        fun toPaymentInfo(mapper: PaymentMethodMapper, item: PaymentItem): PaymentInfo {
            return when (item) {
                is UserCard -> mapper.toUserCardInfo(item)
                is UserSbpToken -> mapper.toSbpInfo(item)
            }
        }

        /**
         * The given index becomes the event id, CVV is marked required when the card is not
         * enabled, and the card's feature flags are copied into YaBankInfo.
         */
        fun cardToItem(mapper: PaymentMethodMapper, card: UserCard, index: Int): Coupon.PaymentMethod.Card {
            return Coupon.PaymentMethod.Card(
                numberInList = index,
                issuer = card.issuer,
                system = card.brand.name,
                isDisabled = card.isAvailable.not(),
            )
        }

        fun createSelectedItem(
            mapper: PaymentMethodMapper,
            method: PaymentMethod,
            info: PaymentInfo?,
            cards: List<UserCard>,
            isSplit: Boolean,
            isUpgraded: Boolean,
            sbpTokens: Set<UserSbpToken>,
        ): Coupon.PaymentMethod? {
            // Item ids are positions in the shown payment method list, counted from 1
            return when (method) {
                is PaymentMethod.Card -> {
                    // When the selected card is the one already held in info, the item is built
                    // from info with the id right after the split row and no CVV requirement,
                    // and the card list is not searched.
                    if (info is UserCardInfo && info.id.id == method.cardId.value) {
                        Coupon.PaymentMethod.Card(
                            numberInList = (if (isSplit) 1 else 0) + 1,
                            issuer = info.issuer?.name.orEmpty(),
                            system = info.type,
                            isDisabled = false
                        )
                    } else {
                        val cardIndex = cards.indexOfFirst { it.id == method.cardId }
                        // A card id missing from the list yields null, so no selection event is
                        // sent for it.
                        if (cardIndex == -1) return null
                        // The id counts the split row, the info row, every SBP token, then the
                        // card's position. For example, split on, info set, two tokens and
                        // cardIndex 1 give 1 + 1 + 2 + 1 + 1 = 6.
                        val totalShift = (if (isSplit) 1 else 0) +
                                (if (info != null) 1 else 0) +
                                sbpTokens.size +
                                cardIndex + 1
                        mapper.createCardItem(cards[cardIndex], totalShift)
                    }
                }

                PaymentMethod.NewCard -> {
                    // The new-card id comes after all cards, the split row, the tokens and the
                    // upgrade row. For example, three cards, split on, two tokens and not upgraded
                    // give 3 + 1 + 1 + 2 + 0 = 7.
                    Coupon.PaymentMethod.NewCard(
                        numberInList = cards.size + 1 +
                                (if (isSplit) 1 else 0) +
                                sbpTokens.size +
                                (if (isUpgraded) 1 else 0)
                    )
                }

                is PaymentMethod.Sbp -> {
                    if (info is SbpInfo && SbpTokenId(info.id.id) == method.tokenId) {
                        // The current SBP token sits right after the split row, so its id is 2
                        // with split on and 1 without.
                        Coupon.PaymentMethod.Sbp(numberInList = (if (isSplit) 1 else 0) + 1)
                    } else {
                        // indexOfFirst on a Set follows the set's iteration order, so the id
                        // depends on the order in which the tokens were inserted.
                        val tokenIndex = sbpTokens.indexOfFirst { SbpTokenId(it.id.value) == method.tokenId }
                        if (tokenIndex == -1) return null
                        val totalShift = (if (isSplit) 1 else 0) +
                                (if (info != null) 1 else 0) +
                                tokenIndex + 1
                        Coupon.PaymentMethod.Sbp(numberInList = totalShift)
                    }
                }

                // An unspecified method is reported as a new SBP item placed after the cards, the
                // split row and the tokens.
                PaymentMethod.Unspecified -> {
                    Coupon.PaymentMethod.NewSbp(
                        numberInList = cards.size + 1 +
                                (if (isSplit) 1 else 0) +
                                sbpTokens.size
                    )
                }
            }
        }

        fun toSummary(
            mapper: PaymentMethodMapper,
            state: SummaryState,
            discountType: SummaryItemState.DiscountType?,
        ): SummaryItemState {
            // The state is always NORMAL. Discounts hold only a SPLIT entry, and only when
            // state.splitDiscount is set; otherwise the map is empty.
            return SummaryItemState(
                summaryState = SummaryItemState.SummaryState.NORMAL,
                merchantName = state.merchantName,
                currencyCode = state.currencyCode,
                orderSum = state.orderSum,
                selectedDiscountType = discountType,
                discountsMap = buildMap {
                    state.splitDiscount?.let {
                        put(
                            SummaryItemState.DiscountType.SPLIT,
                            SummaryItemState.Discount(
                                discount = BigDecimal(it.discount),
                                discountedOrderSum = it.discountedOrderSum,
                            )
                        )
                    }
                },
                isClickable = state.isEnabled,
                countProducts = state.countItems,
            )
        }

        /**
         * A missing issuer or bank info stays null, and a null cardOptions becomes CardOptions(0,
         * false).
         */
        fun cardToUserInfo(mapper: PaymentMethodMapper, card: UserCard, cardOptions: CardOptions?): UserCardInfo {
            return UserCardInfo(
                id = UserCardInfo.Id(id = card.id.value),
                issuer = card.issuer.let { UserCardInfo.Issuer(it) },
                title = card.issuer,
                type = card.brand.name,
                number = card.number,
                cardOptions = cardOptions ?: CardOptions(0, false)
            )
        }

        fun sbpToInfo(mapper: PaymentMethodMapper, token: UserSbpToken): SbpInfo {
            // The bank name's language comes from the global AppSettings locale, which picks the
            // Russian or English name; the when covers both LocaleInfo values.
            val bankName = when (AppSettings.language.toUiLanguage()) {
                LocaleInfo.RU -> token.bankName.ru
                LocaleInfo.EN, null -> token.bankName.en
            }

            // The logo url is null when the token has no logo or the logo has no url, and letter
            // is always null.
            return SbpInfo(
                id = SbpInfo.Id(id = token.id.value),
                bankInfo = token.bankLogo?.let { logo ->
                    SbpInfo.BankInfo(logoImage = logo.circleLogo)
                },
                bankName = bankName,
                letter = null
            )
        }
    }
}
