/*
 * The insets controller of the payment activity's window: it keeps the flow's screens above the
 * keyboard and the system bars.
 */
package com.yandex.pay.inapps.base.presentation.activity.insets

import android.view.View
import android.view.Window
import kotlinx.coroutines.CoroutineScope

internal class ActivityInsetsController(
    window: Window,
    view: View,
    lifecycleScope: CoroutineScope,
) : InsetsController(window, view, lifecycleScope)
