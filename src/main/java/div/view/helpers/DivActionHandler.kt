/*
 * Handles a div's action; true when the action was of a kind that the handler takes.
 */
package div.view.helpers

import app.ui.template.n2_2
import com.yandex.div.core.view2.Div2View
import expressions.ExpressionResolver

interface DivActionHandler {
    fun handleAction(url: String?, action: n2_2, view: Div2View, resolver: ExpressionResolver): Boolean
}
