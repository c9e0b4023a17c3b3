/*
 * The bottom sheet's router, which NavigationDispatcher implements: each call becomes a batch of
 * NavigationCommand. Screens are named by the class they are registered under, by action id or by
 * a built ScreenRoute; returnResult hands a result to the sheet's owner and closes the sheet.
 */
package app.navigation4

import android.os.Bundle
import androidx.navigation.NavOptions
import app.navigation2.ScreenRoute
import com.yandex.pay.inapps.core.navigation.bottomsheet.BottomSheetResult

interface Session : StoreRouter {
    /** [argument] is appended to the screen's route; [routeParams] go into the new entry. */
    fun navigateToRoute(
        key: Class<*>,
        argument: String? = null,
        navOptions: NavOptions? = null,
        routeParams: Map<String, Any?> = emptyMap(),
    )

    fun navigateToActionId(actionId: Int, destArgs: Bundle? = null, navOptions: NavOptions? = null)

    fun popUpTo(actionId: Int)

    /** Opens the screen as the new root of the sheet's graph. */
    fun navigateToDestination(
        key: Class<*>,
        routeParams: Map<String, Any?> = emptyMap(),
        navOptions: NavOptions? = null,
    )

    fun returnResult(result: BottomSheetResult)

    fun navigateToScreen(screenRoute: ScreenRoute)

    /** Opens the screen again in place of the flow that is now shown. */
    fun navigateReplace(key: Class<*>, navOptions: NavOptions? = null)

    /** Closes the sheet. */
    fun popToRoot()

    override fun navigate(route: Class<*>, args: Map<String, Any?>) = navigateToRoute(route, routeParams = args)

    override fun navigateTo(screenRoute: ScreenRoute) = navigateToScreen(screenRoute)

    override fun close() = popToRoot()

    override fun open(route: Class<*>) = navigateToRoute(route)

    fun setResult(result: BottomSheetResult) = returnResult(result)
}
