/*
 * Parcelable failure outcome: an error flag plus an optional polling error reason, which may be
 * null.
 */
package com.yandex.pay.inapps.presentation.features.paymentflow.result.fail

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.payment.mapper.PollingResult

@Parcelize
internal data class PaymentResultFailData(
    val isError: Boolean,
    val errorReasonCode: PollingResult.TransactionPollingError?,
) : Parcelable
