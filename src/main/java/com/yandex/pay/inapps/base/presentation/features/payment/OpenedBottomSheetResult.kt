/*
 * Provides a bottom-sheet result with no data; parceling writes one int, and reading skips it and
 * always returns this same singleton.
 */
package com.yandex.pay.inapps.base.presentation.features.payment

import android.os.Parcel
import android.os.Parcelable
import com.yandex.pay.inapps.core.navigation.bottomsheet.BottomSheetResult

object OpenedBottomSheetResult : BottomSheetResult {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<OpenedBottomSheetResult> = ParcelCreator()

    private class ParcelCreator : Parcelable.Creator<OpenedBottomSheetResult> {
        override fun createFromParcel(parcel: Parcel): OpenedBottomSheetResult? {
            // Consumes the int written by writeToParcel so the parcel's read position stays in
            // step with what was written.
            parcel.readInt()
            return OpenedBottomSheetResult
        }

        override fun newArray(size: Int): Array<OpenedBottomSheetResult?> = arrayOfNulls(size)
    }
}
