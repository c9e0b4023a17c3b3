/*
 * Tests SetVariableActionHandler and DivExtensionController against a Div2View and an
 * ExpressionResolver created under Robolectric. The file-level suppression lets the test use
 * declarations that are otherwise not visible from this package, such as n2_2 and s2_2.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package div

import android.view.View
import app.ui.template.DivItem
import app.ui.template.n2_2
import app.ui.template.s2_2
import com.yandex.div.core.view2.Div2View
import div.extension.DivExtensionController
import div.extension.DivExtensionHandler
import div.view.helpers.SetVariableActionHandler
import expressions.Expression
import expressions.ExpressionResolver
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DivAddOnsTest {
    private val view = Div2View(RuntimeEnvironment.getApplication())
    private val resolver = ExpressionResolver()

    @Test
    fun `a set-variable action sets the variable and a JSON null clears it`() {
        val handler = SetVariableActionHandler()
        resolver["name"] = "counter"
        // The variable name is itself an expression. "@{name}" reads the resolver's name, which is
        // counter, so the constant 5 is stored under counter and handleAction returns true.
        assertTrue(handler.handleAction(null, n2_2.v_2(s2_2(Expression.parse("@{name}") { it as? String }!!, Expression.constant(5))), view, resolver))
        assertEquals(5, resolver["counter"])
        // Passing JSONObject.NULL as the value removes the variable, so reading counter afterwards
        // gives null.
        handler.handleAction(null, n2_2.v_2(s2_2(Expression.constant("counter"), Expression.constant(JSONObject.NULL))), view, resolver)
        assertNull(resolver["counter"])
        // The handler returns false for the action built by n2_2.b_2.
        assertFalse(handler.handleAction(null, n2_2.b_2(n2_2.Tooltip()), view, resolver))
    }

    @Test
    fun `extension handlers see only the divs that declare extensions and match`() {
        val bound = mutableListOf<String>()
        val handler = object : DivExtensionHandler {
            override fun matches(div: DivItem) = div.extensions!!.contains("blur")
            override fun bindView(dorraRix: Div2View, expressionResolver: ExpressionResolver, view: View, div: DivItem) {
                bound += div.extensions!!.joinToString()
            }
            override fun unbindView(dorraRix: Div2View, expressionResolver: ExpressionResolver, view: View, div: DivItem) = Unit
        }
        val controller = DivExtensionController(listOf(handler))
        // Of the four divs, one has no extension list, one has an empty list, one has only shadow,
        // and only the last holds blur. matches uses extensions!!, so the test passing also shows
        // the controller never asked about the div without a list. Only "shadow, blur" is bound.
        for (div in listOf(DivItem(), DivItem(emptyList()), DivItem(listOf("shadow")), DivItem(listOf("shadow", "blur")))) {
            controller.notifyBindView(view, resolver, view, div)
        }
        assertEquals(listOf("shadow, blur"), bound)
    }
}
