/*
 * Carries a purchase token, order amount, currency code and card-binding flag as one Parcelable
 * value, so it can travel in a Bundle.
 */
package com.yandex.pay.inapps.presentation.features.paymentflow.newcard.models

import android.os.Parcelable
import com.yandex.pay.inapps.core.finances.FinancialAmount
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class NewCardChallengeArgs(
    val purchaseToken: String,
    val isCardBindingAvailable: Boolean,
    val orderAmount: FinancialAmount,
    val currencyCode: String,
) : Parcelable
