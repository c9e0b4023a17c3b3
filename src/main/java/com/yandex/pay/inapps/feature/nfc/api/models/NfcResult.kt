/*
 * A card read by NFC: its number and its expiry as MMYY.
 */
package com.yandex.pay.inapps.feature.nfc.api.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NfcResult(
    val cardNumber: String,
    val expirationDate: String,
) : Parcelable
