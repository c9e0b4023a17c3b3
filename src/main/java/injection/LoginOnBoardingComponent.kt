/*
 * The login onboarding screen's component: it makes the screen's presenter.
 */
package injection

import presenter.LoginOnBoardingPresenter

internal interface LoginOnBoardingComponent {
    fun presenterFactory(): LoginOnBoardingPresenter.Factory

    fun interface Factory {
        fun create(): LoginOnBoardingComponent
    }
}
