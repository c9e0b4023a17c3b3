/*
 * The component that the host's ComponentHolder holds, as the bottom-sheet nav host reads it.
 */
package app.di.component

import javax.inject.Provider
import ui.navigation.AppNavHost

interface AppComponent {
    fun navHostDependencies(): Provider<AppNavHost.NavHostDependencies>
}
