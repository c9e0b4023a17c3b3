/*
 * What the payment step's contact sheet hands its owner when the contact was saved.
 */
package com.yandex.pay.inapps.base.presentation.features.billingcontactsflow.edit.contract

import com.yandex.pay.inapps.core.navigation.bottomsheet.BottomSheetResult
import kotlinx.parcelize.Parcelize

@Parcelize
object SuccessCreateContactResult : BottomSheetResult
