/*
 * The insets controller of a bottom-sheet dialog's window: it keeps the sheet's content above the
 * keyboard and the system bars while the dialog is shown.
 */
package com.yandex.pay.inapps.base.presentation.activity.insets

import android.view.View
import android.view.Window
import kotlinx.coroutines.CoroutineScope

internal class BottomSheetInsetsController(
    window: Window,
    view: View,
    lifecycleScope: CoroutineScope,
) : InsetsController(window, view, lifecycleScope)
