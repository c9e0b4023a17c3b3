/*
 * Defines the handler contract the controller calls: matches gates every other call, bindView and
 * unbindView must be implemented, while beforeBindView and preprocess default to doing nothing.
 */
package div.extension

import android.view.View
import app.ui.template.DivItem
import com.yandex.div.core.view2.Div2View
import expressions.ExpressionResolver

/**
 * Handler for div extensions; [matches] selects the divs it applies to.
 */
interface DivExtensionHandler {

    fun matches(div: DivItem): Boolean

    fun beforeBindView(dorraRix: Div2View, expressionResolver: ExpressionResolver, view: View, div: DivItem) = Unit

    fun bindView(dorraRix: Div2View, expressionResolver: ExpressionResolver, view: View, div: DivItem)

    fun preprocess(div: DivItem, expressionResolver: ExpressionResolver) = Unit

    fun unbindView(dorraRix: Div2View, expressionResolver: ExpressionResolver, view: View, div: DivItem)
}
