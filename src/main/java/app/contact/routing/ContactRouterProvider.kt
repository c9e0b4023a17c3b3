/*
 * Returns the bottom-sheet or the fullscreen router, calling get() only on the provider that is
 * selected.
 */
package app.contact.routing

import app.navigation2.Router
import ca.a_2

class ContactRouterProvider(
    private val bottomSheetRouter: a_2<Router>,
    private val fullscreenRouter: a_2<Router>,
) {
    fun selectRouter(isBottomSheet: Boolean): Router {
        return if (isBottomSheet) {
            bottomSheetRouter.get()
        } else {
            fullscreenRouter.get()
        }
    }
}
