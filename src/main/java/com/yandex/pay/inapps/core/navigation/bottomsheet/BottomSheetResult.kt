/*
 * What a screen in the bottom sheet hands back to the sheet's owner; it travels in a Bundle.
 */
package com.yandex.pay.inapps.core.navigation.bottomsheet

import android.os.Parcelable

interface BottomSheetResult : Parcelable
