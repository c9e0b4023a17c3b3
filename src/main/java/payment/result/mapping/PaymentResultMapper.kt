/*
 * Converts two kinds of finished-payment data into the single PaymentResultSuccessData model:
 * transaction data from the payment flow, and a successful order state. Both paths build the cart
 * the same way. They differ in which payment-method details they carry and in the MetaInfo flag
 * they set: isTransactionStateSuccess for transactions and isPaymentFinished for orders. A private
 * extension helper turns bank logos into their result-model counterpart.
 */
package payment.result.mapping

import com.yandex.pay.inapps.presentation.features.paymentflow.result.success.PaymentResultSuccessData
import mapper.toSuccessData
import usecases.PaymentResult
import app.payment4.BankLogo
import app.payment4.UserCard
import app.payment4.UserSbpToken
import app.payment.mapper.TransactionState

/**
 * Central mapping layer: converts [TransactionState.TransactionData] and
 * [PaymentResult.Success] into [PaymentResultSuccessData].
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
        return PaymentResultSuccessData(
            currencyCode = transactionData.currencyCode,
            merchantName = transactionData.merchantData.name,
            cart = transactionData.cart.let { cart ->
                PaymentResultSuccessData.Cart(
                    items = cart.items.map { item ->
                        PaymentResultSuccessData.CartItem(
                            title = item.title,
                            productId = item.productId,
                            total = item.total,
                            count = item.quantity.count
                        )
                    },
                    discounts = null,
                    total = cart.total
                )
            },
            isPrepayment = transactionData.isPrepaymentNeeded,
            cashback = PaymentResultSuccessData.Cashback(
                amount = transactionData.singleCashback?.cashback?.amount,
                isPlusUser = PaymentResultSuccessData.PlusUserSubscribeInfo(
                    hasPlus = null,
                    trialAccepted = transactionData.plusTrialDetails
                )
            ),
            splitPlan = transactionData.splitPlan?.let { plan ->
                PaymentResultSuccessData.SplitPlan(
                    constructorId = plan.constructorId.value,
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
                    colorMap = null
                )
            },
            isToggleEnable = transactionData.plusTrialDetails,
            userCard = (transactionData.paymentItem as? UserCard)?.let { card ->
                PaymentResultSuccessData.UserCard(
                    cardNetwork = card.network,
                    last4Digits = card.number.takeLast(4),
                    bankLogo = card.bankLogo?.toBankLogo()
                )
            },
            userSbpToken = (transactionData.paymentItem as? UserSbpToken)?.let { sbp ->
                PaymentResultSuccessData.UserSbpToken(
                    bankName = PaymentResultSuccessData.SbpBankName(
                        en = sbp.bankName.en,
                        ru = sbp.bankName.ru
                    ),
                    bankLogo = sbp.bankLogo?.toBankLogo()
                )
            },
            metaInfo = PaymentResultSuccessData.MetaInfo(isTransactionStateSuccess = true)
        )
    }

    /**
     * A successful order, as the splash finds it on a payment URL that is already paid, gives the
     * result screen's data without payment-method details.
     */
    fun toSuccessDataFromOrder(
        success: PaymentResult.Success
    ): PaymentResultSuccessData = success.toSuccessData()

    // ── Private helpers ───────────────────────────────────────────────────

    /**
     * Each logo maps to its url, so a missing short or circle logo gives null for that one only.
     */
    private fun BankLogo.toBankLogo() =
        PaymentResultSuccessData.BankLogo(
            shortLogo = shortLogo,
            circleLogo = circleLogo
        )
}
