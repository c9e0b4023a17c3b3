/*
 * Converts two kinds of finished-payment data into the single PaymentResultSuccessData model:
 * transaction data from the payment flow, and a successful order state. Both paths build the cart
 * the same way. They differ in which payment-method details they carry and in the MetaInfo flag
 * they set: isTransactionStateSuccess for transactions and isPaymentFinished for orders. Private
 * extension helpers turn bank info and bank logos into their result-model counterparts.
 */
package payment.result.mapping

import com.yandex.pay.inapps.presentation.features.paymentflow.result.success.PaymentResultSuccessData
import order.OrderState
import paymentmethod.BankInfo
import paymentmethod.BankLogos
import app.payment4.CardBrand
import app.payment4.UserCard
import app.payment4.UserSbpToken
import app.payment.mapper.TransactionState

/**
 * Central mapping layer: converts [TransactionState.TransactionData] and
 * [OrderState.Success] into [PaymentResultSuccessData].
 *
 * [toSuccessData] maps transaction data.
 *
 * [toSuccessDataFromOrder] maps a successful order.
 */
internal object PaymentResultMapper {

    /**
     * Copies transaction fields one to one. Nested optional parts (cashback, plus-user flags,
     * split discount and plan, bank logos) are read through safe calls, so any missing link gives
     * null in the result rather than an exception.
     */
    fun toSuccessData(
        transactionData: TransactionState.TransactionData
    ): PaymentResultSuccessData {
        // The payment method is matched by type: a UserCard fills userCard, a UserSbpToken fills
        // userSbpToken, and any other type leaves both null. The split plan's paletteOverlay is
        // always null on this path. In the cart, nominatedCashbackAmounts is null when there are
        // no nominated cashbacks; otherwise it lists their amounts in the same order.
        return PaymentResultSuccessData(
            currencyCode = transactionData.currencyCode,
            merchantName = transactionData.merchantData.metadata.name,
            cart = transactionData.cart.let { cart ->
                PaymentResultSuccessData.Cart(
                    items = cart.items.map { item ->
                        PaymentResultSuccessData.CartItem(
                            name = item.name,
                            cashbackAmount = item.cashbackAmount,
                            totalAmount = item.totalAmount,
                            itemsCount = item.quantity.count
                        )
                    },
                    nominatedCashbackAmounts = cart.nominatedCashbacks?.let { amounts ->
                        amounts.map { plans -> plans.amount }
                    },
                    selectedCashback = cart.selectedCashback
                )
            },
            isPrepayment = transactionData.isPrepayment,
            cashback = PaymentResultSuccessData.Cashback(
                amount = transactionData.cashback?.cashback?.amount,
                plusUserSubscribeInfo = PaymentResultSuccessData.PlusUserSubscribeInfo(
                    isInvited = transactionData.cashback?.isPlusUser?.isInvited,
                    isSubscribed = transactionData.cashback?.isPlusUser?.isSubscribed
                )
            ),
            splitDiscount = transactionData.splitDiscount?.amount,
            splitPlan = transactionData.splitPlan?.let { plan ->
                PaymentResultSuccessData.SplitPlan(
                    constructorId = plan.constructorId,
                    fee = plan.fee,
                    loan = plan.loan,
                    payments = plan.payments.map { payment ->
                        PaymentResultSuccessData.Payment(
                            status = payment.status,
                            amount = payment.amount,
                            datetime = payment.datetime
                        )
                    },
                    isFirstPayRequired = plan.isFirstPayRequired,
                    termInMonths = plan.termInMonths,
                    paletteOverlay = null
                )
            },
            isToggleEnable = transactionData.isToggleEnable,
            userCard = (transactionData.userPaymentMethod as? UserCard)?.let { card ->
                PaymentResultSuccessData.UserCard(
                    cardNetwork = card.cardNetwork,
                    cardNumberEnd = card.cardNumberEnd,
                    bankLogo = card.bankLogo?.toBankLogo(),
                    bankData = card.bankData.toBankData()
                )
            },
            userSbpToken = (transactionData.userPaymentMethod as? UserSbpToken)?.let { sbp ->
                PaymentResultSuccessData.UserSbpToken(
                    bankName = PaymentResultSuccessData.SbpBankName(
                        defaultName = sbp.bank.defaultName,
                        shortName = sbp.bank.shortName
                    ),
                    bankLogo = sbp.bankLogo?.toBankLogo()
                )
            },
            metaInfo = PaymentResultSuccessData.MetaInfo(isTransactionStateSuccess = true)
        )
    }

    // ── Order-based entry point ───────────────────────────────────────────

    /**
     * Converts a [OrderState.Success] into [PaymentResultSuccessData].
     *
     * @param success The order success state containing payment method + cart.
     */
    fun toSuccessDataFromOrder(
        success: OrderState.Success
    ): PaymentResultSuccessData {

        // Orders carry a flat payment method with a string methodType, and a null payment method
        // leaves both userCard and userSbpToken null. Cashback, split and toggle fields are not
        // passed here, so they take the constructor's defaults.
        val pm = success.paymentMethod
        // Copying these into locals lets the null checks in the userCard condition smart-cast them
        // to non-null for the constructor call.
        val cardNetwork = pm?.cardNetwork
        val cardLastDigits = pm?.cardLastDigits
        return PaymentResultSuccessData(
            currencyCode = success.currencyCode,
            merchantName = success.merchantName,
            cart = success.cart.let { cart ->
                PaymentResultSuccessData.Cart(
                    items = cart.items.map { item ->
                        PaymentResultSuccessData.CartItem(
                            name = item.name,
                            cashbackAmount = item.cashbackAmount,
                            totalAmount = item.totalAmount,
                            itemsCount = item.quantity.count
                        )
                    },
                    nominatedCashbackAmounts = cart.nominatedCashbacks?.let { amounts ->
                        amounts.map { plans -> plans.amount }
                    },
                    selectedCashback = cart.selectedCashback
                )
            },
            isPrepayment = success.isPrepayment,
            userCard = if (pm?.methodType == "CARD" && cardNetwork != null && cardLastDigits != null) {
                // A card is built only when methodType is exactly "CARD" and both network and last
                // digits are present. For example, "CARD" with cardLastDigits null gives userCard
                // null. The network string goes through CardBrand.fromValue, and no bank logo or
                // bank data is passed.
                PaymentResultSuccessData.UserCard(
                    cardNetwork = CardBrand.fromValue(cardNetwork),
                    cardNumberEnd = cardLastDigits
                )
            } else null,
            userSbpToken = if (pm?.methodType == "SBP") {
                // For SBP orders the bank name is a fixed pair of labels rather than data from the
                // order, and no bank logo is passed.
                PaymentResultSuccessData.UserSbpToken(
                    bankName = PaymentResultSuccessData.SbpBankName(
                        defaultName = "SBP",
                        shortName = "СБП"
                    )
                )
            } else null,
            metaInfo = PaymentResultSuccessData.MetaInfo(isPaymentFinished = true)
        )
    }

    // ── Private helpers ───────────────────────────────────────────────────

    private fun BankInfo.toBankData() =
        PaymentResultSuccessData.BankData(
            receiverBankCurrencyCode = receiverBankCurrencyCode,
            receiverBankCashbackAmount = receiverBankCashbackAmount,
            senderBankCurrencyCode = senderBankCurrencyCode,
            senderBankCashbackAmount = senderBankCashbackAmount,
            finalAmount = finalAmount
        )

    /**
     * Each logo size maps to its url, so a missing small or big logo gives null for that size
     * only.
     */
    private fun BankLogos.toBankLogo() =
        PaymentResultSuccessData.BankLogo(
            small = small?.url,
            big = big?.url
        )
}
