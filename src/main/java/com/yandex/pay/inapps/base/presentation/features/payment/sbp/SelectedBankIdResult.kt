/*
 * A Parcelable bottom-sheet result with two outcomes: a Cancelled singleton carrying no data, or
 * Selected carrying the chosen id string.
 */
package com.yandex.pay.inapps.base.presentation.features.payment.sbp

import com.yandex.pay.inapps.core.navigation.bottomsheet.BottomSheetResult
import kotlinx.parcelize.Parcelize

internal interface SelectedBankIdResult : BottomSheetResult {

    @Parcelize
    object Cancelled : SelectedBankIdResult

    @Parcelize
    data class Selected(val id: String) : SelectedBankIdResult
}
