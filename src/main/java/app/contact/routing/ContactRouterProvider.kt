/*
 * Returns the bottom-sheet or the fullscreen router, calling get() only on the provider that is
 * selected.
 */
package app.contact.routing

import app.navigation2.Router
import javax.inject.Provider

class ContactRouterProvider(
    private val bottomSheetRouter: Provider<Router>,
    private val fullscreenRouter: Provider<Router>,
) {
    fun selectRouter(isBottomSheet: Boolean): Router {
        return if (isBottomSheet) {
            bottomSheetRouter.get()
        } else {
            fullscreenRouter.get()
        }
    }
}
