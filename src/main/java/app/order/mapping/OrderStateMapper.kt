/*
 * Turns domain split plans into the order screen's SplitViewState. Plans are divided into
 * first-pay-required and standard groups, and each plan is mapped to a UI plan that flags its
 * first payment when that payment exceeds the second by more than 10. The mapped plans are packed
 * into containers, then combined with the currency, the selected constructor and a tooltip state
 * whose increased-payments flag is recalculated.
 */
package app.order.mapping

import app.payments.ConstructorId
import app.payments.PaymentIncreasedTooltipState
import app.payments.PaymentStatus
import app.payments.PlansState
import app.payments.SplitPayment
import app.payments.SplitPlan
import app.payments.SplitPlanContainer
import app.payments.SplitViewState
import app.settings.CurrencyCode
import app.split.OrderItemStatus
import app.split.SplitPlans
import java.math.BigDecimal
import java.util.Currency

/**
 * Only root plans are checked. A nested plan that is not also a root cannot set the flag.
 */
private fun List<SplitPlanContainer>.hasAnyFlaggedItem(): Boolean = any { it.rootSplitPlan.payments.any { payment -> payment.isIncreased } }

/**
 * Requires at least two payments, because indexes 0 and 1 are read. The check is strict and
 * one-sided: 110 minus 99.5 is 10.5 and gives true, a difference of exactly 10 gives false, and a
 * larger second payment gives false.
 */
private fun app.split.SplitPlan.isPriceDifferenceOverThreshold(): Boolean {
    val threshold = BigDecimal(10)
    return payments[0].amount.getDecimal().subtract(payments[1].amount.getDecimal()) > threshold
}

/**
 * Uses defaultPlanConstructor if set, otherwise the first plan's constructorSplit, and returns
 * null when neither exists, for example when there are no plans.
 */
private fun SplitPlans.extractReturnUrl(): ConstructorId? {
    val constructorUrl = defaultPlanConstructor ?: this.plans.firstOrNull()?.constructorSplit
    return constructorUrl?.let { ConstructorId(it.constructorName) }
}

private fun app.split.SplitPlan.toOrderUiModel(): SplitPlan {
    val isPriceDiff = isPriceDifferenceOverThreshold()
    val constructor = ConstructorId(constructorSplit.constructorName)

    val token = annotation.fee
    val url = annotation.loan
    // Only the payment at index 0 can be marked as increased, and only when the plan-wide
    // threshold check holds.
    val payments = payments.mapIndexed { index, payment ->
        val paymentStatus = payment.status.toOrderStatus()
        SplitPayment(
            status = paymentStatus,
            amount = payment.amount,
            datetime = payment.datetime,
            isIncreased = index == 0 && isPriceDiff,
        )
    }
    return SplitPlan(
        constructorId = constructor,
        fee = token,
        loan = url,
        payments = payments,
        isFirstPayRequired = isFirstPayRequired,
        termInMonths = months,
        promoId = promoId,
    )
}

/**
 * A when used as an expression must be exhaustive, so every new OrderItemStatus value needs a
 * branch here.
 */
private fun OrderItemStatus.toOrderStatus(): PaymentStatus {
    return when (this) {
        OrderItemStatus.CANCELED -> PaymentStatus.CANCELED
        OrderItemStatus.COMING -> PaymentStatus.COMING
        OrderItemStatus.EXPECTED -> PaymentStatus.EXPECTED
        OrderItemStatus.FAILED -> PaymentStatus.FAILED
        OrderItemStatus.PAID -> PaymentStatus.PAID
    }
}

/**
 * Creates [SplitViewState] from domain [SplitPlans].
 * @param paymentCurrencyCode - currency code of payments
 */
fun SplitPlans.toOrderScreenState(
    paymentCurrencyCode: CurrencyCode,
    totalAmount: BigDecimal?,
    paymentIncreasedTooltipState: PaymentIncreasedTooltipState,
    enabled: Boolean = false,
    visible: Boolean = true,
    idUpdated: Boolean = false,
    splitMismatch: Boolean = false
): SplitViewState {
    // Currency.getInstance throws IllegalArgumentException unless the string is a known ISO 4217
    // code.
    val currency = Currency.getInstance(paymentCurrencyCode.toString())

    val standardPlans = mutableListOf<app.split.SplitPlan>()
    val firstPayRequiredPlans = mutableListOf<app.split.SplitPlan>()
    val splitPlans = mutableListOf<SplitPlanContainer>()
    // Splits the plans into two groups by isFirstPayRequired and keeps the original order within
    // each group.
    plans.forEach { if (it.isFirstPayRequired) firstPayRequiredPlans.add(it) else standardPlans.add(it) }
    // When both kinds exist, two containers are built, with the first-pay container first. Each
    // container's root is the first plan of its group, and its nested list repeats every plan in
    // the group, the root included. For example, plans A(standard), B(first-pay) and C(standard)
    // give root B nested [B], then root A nested [A, C].
    if (standardPlans.isNotEmpty() && firstPayRequiredPlans.isNotEmpty()) {
        splitPlans.add(
            SplitPlanContainer(
                rootSplitPlan = firstPayRequiredPlans.first().toOrderUiModel(),
                nestedPlans = firstPayRequiredPlans.map { it.toOrderUiModel() },
            ),
        )
        splitPlans.add(
            SplitPlanContainer(
                rootSplitPlan = standardPlans.first().toOrderUiModel(),
                nestedPlans = standardPlans.map { it.toOrderUiModel() },
            ),
        )
    } else {
        // With only one kind present, each plan gets its own container. First-pay plans come
        // before standard ones, so in practice this is the input order.
        firstPayRequiredPlans.forEach {
            splitPlans.add(
                SplitPlanContainer(
                    rootSplitPlan = it.toOrderUiModel(),
                ),
            )
        }
        standardPlans.forEach {
            splitPlans.add(
                SplitPlanContainer(
                    rootSplitPlan = it.toOrderUiModel(),
                ),
            )
        }
    }
    // Replaces the incoming flag with one derived from the containers built here.
    // Mask 6 keeps the tooltip's isVisible and wasShown flags.
    val updatedPaymentTooltipState = PaymentIncreasedTooltipState.copy(
        paymentIncreasedTooltipState, splitPlans.hasAnyFlaggedItem(), false, false, 6, null,
    )
    // The selected constructor comes from the domain plans, not from the reordered containers, so
    // it may differ from the first container's root.
    val plansState = PlansState(
        selectedConstructor = this.extractReturnUrl(),
        planContainers = splitPlans,
    )
    return SplitViewState(
        splitCurrency = currency,
        plansState = plansState,
        splitDiscount = totalAmount,
        paymentIncreasedTooltipState = updatedPaymentTooltipState,
        isUpgraded = idUpdated,
        isEnabled = enabled,
        showSwitch = visible,
        isPrepayment = splitMismatch,

    )
}
