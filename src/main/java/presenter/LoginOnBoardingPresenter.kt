/*
 * The login onboarding screen, shown when the payment flow has no signed-in user: signing in
 * starts the splash over, which opens sign-in again and then loads the payment; skipping closes
 * the payment, which can't go on without an account.
 */
package presenter

import app.navigation5.Router
import app.state2.StoreConfig
import finish.FinishPaymentHandler
import paymentflow.navigation.RouteNavigator
import ui.mvi.FlowRouterViewModel
import viewmodel.ViewModelArgs

class LoginOnBoardingPresenter(
    storeConfig: StoreConfig,
    router: Router,
    private val finishPaymentHandler: FinishPaymentHandler,
) : FlowRouterViewModel<Any, Any>(Unit, storeConfig, router) {

    /** The screen keeps nothing that depends on being shown, created or resumed. */
    fun onViewCreated() = Unit

    fun onViewResumed() = Unit

    fun onViewPaused() = Unit

    fun onLoginBenefitsClicked(screenSide: String) {
        router.restartFlow(RouteNavigator::class.java)
    }

    fun onSkipButtonClicked() {
        finishPaymentHandler.finish()
    }

    override fun goBack() {
        finishPaymentHandler.finish()
    }

    fun interface Factory : ViewModelArgs.StoreFactory
}
