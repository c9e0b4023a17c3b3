/*
 * Feature screen that builds its navigation command from a given contact.
 */
package navigation

import contact.model.Contact
import app.navigation2.FeatureScreen
import app.navigation2.ScreenRoute

interface DeeplinkRoute : FeatureScreen {

    fun buildDeeplink(
        contact: Contact?,
    ): ScreenRoute
}
