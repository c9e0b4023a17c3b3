/*
 * Handles a single n2_2 action case: it resolves a variable name and a value with the given
 * resolver and hands both to the Div2View.
 */
package div.view.helpers

import expressions.ExpressionResolver as d_2
import com.yandex.div.core.view2.Div2View
import app.ui.template.n2_2
import app.ui.template.s2_2

internal class SetVariableActionHandler : DivActionHandler {

    override fun handleAction(
        url: String?,
        action: n2_2,
        view: Div2View,
        resolver: d_2
    ): Boolean {
        // Any other action type returns false and is left untouched.
        return when (action) {
            is n2_2.v_2 -> {
                applySetVariable(action.d(), view, resolver)
                true
            }
            else -> false
        }
    }

    private fun applySetVariable(
        setVariable: s2_2,
        view: Div2View,
        resolver: d_2
    ) {
        val variableName = setVariable.b_5.b(resolver)
        val value = setVariable.a_6.b(resolver)
        // The value passes through s2_2.a_2.c.b before it reaches N, together with the same
        // resolver used for both expressions.
        view.N(variableName, s2_2.a_2.c.b(value), resolver)
    }
}
