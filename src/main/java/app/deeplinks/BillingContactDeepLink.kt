/*
 * Serves as the billing-contact route. It inflates the NavigationIds.billingContact graph and
 * builds a ScreenRoute to the create path, optionally carrying a contact as a parcelable argument.
 */
package app.deeplinks

import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavType
import app.navigation3.NavigationArg as NavigationArgument
import com.yandex.pay.inapps.base.presentation.features.billingcontactsflow.edit.contract.ContactArgument
import contact.model.Contact
import navigation.DeeplinkRoute
import app.navigation2.ScreenRoute
import resources.NavigationIds

class BillingContactDeepLink : DeeplinkRoute {
    override val route: String
        get() = "sample-wallet://billing/contact"

    override fun createGraph(navController: NavController): NavGraph {
        return navController.navInflater.inflate(NavigationIds.billingContact)
    }

    override fun buildDeeplink(contact: Contact?): ScreenRoute {
        val arguments = mutableMapOf<String, NavigationArgument>()
        // A null contact leaves the map empty, so the route is built without contact_arg.
        contact?.let {
            // The argument is stored under the key contact_arg and typed as ParcelableType of
            // ContactArgument, converted with ContactArgument.from.
            arguments["contact_arg"] = NavigationArgument(
                NavType.ParcelableType(ContactArgument::class.java),
                ContactArgument.from(it)
            )
        }
        // The target here is the …/billing/contact/create path, not the route property value.
        return createFeatureScreen(route = "sample-wallet://billing/contact/create", args = arguments)
    }

    private companion object
}
