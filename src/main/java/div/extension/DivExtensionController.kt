/*
 * Forwards each view life cycle call for a div to every handler in extensionHandlers whose matches
 * returns true, in list order. Every notify method first checks hasMatchingExtensions, so a div
 * without extensions never reaches any handler's matches. The controller holds no state besides
 * the handler list, and the order in which the four calls arrive is left to its callers.
 */
package div.extension

import android.view.View
import app.ui.template.DivItem
import com.yandex.div.core.view2.Div2View
import expressions.ExpressionResolver

/**
 * Propagates view life cycle calls to the extension handlers that match a div.
 */
open class DivExtensionController(
    private val extensionHandlers: List<DivExtensionHandler>
) {
    open fun notifyBeforeBindView(dorraRix: Div2View, resolver: ExpressionResolver, view: View, div: DivItem) {
        if (!hasMatchingExtensions(div)) return
        for (handler in extensionHandlers) {
            if (handler.matches(div)) {
                handler.beforeBindView(dorraRix, resolver, view, div)
            }
        }
    }

    open fun notifyBindView(dorraRix: Div2View, resolver: ExpressionResolver, view: View, div: DivItem) {
        if (!hasMatchingExtensions(div)) return
        for (handler in extensionHandlers) {
            if (handler.matches(div)) {
                handler.bindView(dorraRix, resolver, view, div)
            }
        }
    }

    open fun notifyPreprocess(div: DivItem, resolver: ExpressionResolver) {
        if (!hasMatchingExtensions(div)) return
        for (handler in extensionHandlers) {
            if (handler.matches(div)) {
                handler.preprocess(div, resolver)
            }
        }
    }

    open fun notifyUnbindView(dorraRix: Div2View, resolver: ExpressionResolver, view: View, div: DivItem) {
        if (!hasMatchingExtensions(div)) return
        for (handler in extensionHandlers) {
            if (handler.matches(div)) {
                handler.unbindView(dorraRix, resolver, view, div)
            }
        }
    }

    private fun hasMatchingExtensions(div: DivItem): Boolean {
        // A null extensions list and an empty one are treated the same, and an empty handler list
        // also skips all work.
        return !div.extensions.isNullOrEmpty() && extensionHandlers.isNotEmpty()
    }
}
