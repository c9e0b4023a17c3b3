package pay.host

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.navigation2.FeatureScreen
import app.urlflow.di.GraphComponent
import navigation.bottomsheet.navigateToNestedRoute

/** Signs Ivan in through the sign-in SDK's screen, so that the flow reaches the payment sheet's route. */
internal fun PayHost.startSignedIn(order: String) {
    start(intent("session-$order", "merchant-1", putOrder("merchant-1", order, "100.00")))
    tap("Sign in as ivan@example.org")
    settle()
}

/** Opens the screen registered under [route] full-screen, as the flow's router does. */
internal fun PayHost.open(route: Class<*>) {
    (activity.component as GraphComponent).router().navigate(route)
    settle()
}

/** Opens [screen] in the bottom sheet, as the flow's router does. */
internal fun PayHost.openInSheet(screen: FeatureScreen) {
    (activity.component as GraphComponent).router().navigateToNestedRoute(screen.createFeatureScreen())
    settle()
}

/** The shown fragment of type [T], in the activity or in the bottom sheet. */
internal inline fun <reified T : Fragment> PayHost.shown(): T? =
    fragments(activity.supportFragmentManager).filterIsInstance<T>().firstOrNull { it.isResumed }

internal fun fragments(manager: FragmentManager): List<Fragment> =
    manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

/** The views under [root], [root] first. */
internal fun descendants(root: View): List<View> =
    listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { descendants(group.getChildAt(it)) } } ?: emptyList())

/** Taps the clickable row that shows [text], as a finger on the text would. */
internal fun PayHost.tapRow(text: String) {
    var view: View = descendants(activity.window.decorView).first { it is android.widget.TextView && it.text.toString() == text && it.isShown }
    while (!view.isClickable) view = view.parent as View
    view.performClick()
    settle()
}
