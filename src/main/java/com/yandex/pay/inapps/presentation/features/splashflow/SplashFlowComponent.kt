/*
 * The splash flow's screens' view models: the splash's loading view model and the server error
 * screen's.
 */
package com.yandex.pay.inapps.presentation.features.splashflow

import viewmodel.ViewModelArgs

internal interface SplashFlowComponent {
    fun paymentFlowViewModelFactory(): ViewModelArgs

    fun serverErrorViewModelFactory(): ViewModelArgs

    fun interface Factory {
        fun create(): SplashFlowComponent
    }
}
