package pay.host

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.urlflow.di.GraphComponent
import navigation.bottomsheet.navigateToNestedRoute

/** Signs Ivan in through the sign-in SDK's screen, so that the flow reaches the payment sheet's route. */
internal fun PayHost.startSignedIn(order: String, amount: String = "100.00") {
    start(intent("session-$order", "merchant-1", putOrder("merchant-1", order, amount)))
    tap("Sign in as ivan@example.org")
    settle()
}

/** Opens the screen registered under [route] full-screen, as the flow's router does, [arg] (encoded) appended to its link. */
internal fun PayHost.open(route: Class<*>, arg: String? = null) {
    (activity.component as GraphComponent).router().navigateTo(route, arg?.let(Uri::encode))
    settle()
}

/** Opens the screen registered under [route] in the bottom sheet, as the flow's router does. */
internal fun PayHost.openInSheet(route: Class<*>) {
    (activity.component as GraphComponent).let { it.router().navigateToNestedRoute(it.screens().getValue(route).createFeatureScreen()) }
    settle()
}

/** The route marker that the flow registers a screen under, by its simple name (SheetRoute, AddCardRoute...). */
internal fun PayHost.route(name: String): Class<*> = (activity.component as GraphComponent).screens().keys.first { it.simpleName == name }

/** The shown fragment of type [T], in the activity or in the bottom sheet. */
internal inline fun <reified T : Fragment> PayHost.shown(): T? =
    fragments(activity.supportFragmentManager).filterIsInstance<T>().firstOrNull { it.isResumed }

internal fun fragments(manager: FragmentManager): List<Fragment> =
    manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

/** The views under [root], [root] first. */
internal fun descendants(root: View): List<View> =
    listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { descendants(group.getChildAt(it)) } } ?: emptyList())

/** Types a card on a card form: its number, Continue, the expiry and the CVV; then taps [confirm]. */
internal fun PayHost.enterCard(number: String, confirm: String) {
    type("ypay_pan_input_text", number)
    settle()
    tap("Continue")
    settle()
    type("ypay_expiration_date_input_text", "1230")
    type("ypay_cvn_input_text", "123")
    settle()
    tap(confirm)
    settle()
}
