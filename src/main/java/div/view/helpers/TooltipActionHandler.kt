/*
 * Reacts to two n2_2 action cases by calling into the view component's i() object with the
 * action's url. One case looks up views for the url and acts only on a single match. The other
 * passes the url with the action's a_6.
 */
package div.view.helpers

import expressions.ExpressionResolver as d_2
import android.view.View
import com.yandex.div.core.view2.Div2View
import d1.X_2
import app.ui.template.n2_2

internal class TooltipActionHandler : DivActionHandler {

    /**
     * Both cases report true even when url is null and nothing is done, and false is returned only
     * for other action types.
     */
    override fun handleAction(url: String?, action: n2_2, view: Div2View, resolver: d_2): Boolean =
        when (action) {
            is n2_2.a_2 -> {
                when (url) {
                    null -> true
                    else -> {
                        val elements = X_2.c(view, url)
                        // Zero or several matching views do nothing, yet the action still returns
                        // true.
                        if (elements.size == 1) {
                            view.viewComponent.i()
                                .e(url, elements.single() as View, action.d(), resolver)
                            true
                        } else {
                            true
                        }
                    }
                }
            }
            is n2_2.b_2 -> {
                when (url) {
                    null -> true
                    else -> {
                        view.viewComponent.i().f(url, action.d().a_6)
                        true
                    }
                }
            }
            else -> false
        }
}
