/*
 * What the payment activity and its full-screen screens take from the flow's graph: the host and
 * network view models, the screens' routes and feature graphs, the component that screens look up
 * on the activity, and the factories of the screens' own components.
 */
package app.urlflow.di

import android.os.Parcelable
import payment.urlflow.FlowComponent

import app.navigation2.FeatureScreen
import com.yandex.pay.inapps.presentation.features.splashflow.SplashFlowComponent
import feature.NavGraphProviderContract
import injection.LoginOnBoardingComponent
import pay.host.PayHostViewModel
import viewmodel.ViewModelArgs
import cashbackdi.CashbackComponent
import feature.CheckoutComponent
import provider.SettingsProvider
import splitdi.SplitComponent
import linkdi.ExternalLinkComponent
import splitdi.SplitErrorComponent
import component.PaymentWebViewComponent

internal interface AppComponent {
    fun checkoutFeature(): CheckoutComponent.Factory

    fun splitComponentFactory(): SplitComponent.Factory

    fun cashbackComponentFactory(): CashbackComponent.Factory

    fun externalLinkComponentFactory(): ExternalLinkComponent.Factory

    fun splitErrorComponentFactory(): SplitErrorComponent.Factory

    fun paymentWebViewComponentFactory(): PaymentWebViewComponent.Factory

    fun settingsProviderFactory(): SettingsProvider.Factory

    fun settingsComponentBuilder(): SettingsProvider.Builder

    fun hostViewModelFactory(): PayHostViewModel.Factory

    fun networkViewModelFactory(): ViewModelArgs.StoreFactory

    fun screenComponent(): Any

    fun screens(): Map<Class<*>, FeatureScreen>

    fun destinations(): Set<NavGraphProviderContract>

    fun splashFlowComponentFactory(): SplashFlowComponent.Factory

    fun loginOnBoardingComponentFactory(): LoginOnBoardingComponent.Factory

    /** The payment graph's component, one a payment run. */
    fun flowComponentFactory(): FlowComponent.Factory

    /** The outcome that the activity gives back to the host app when the flow ends. */
    fun paymentResult(): Parcelable
}
