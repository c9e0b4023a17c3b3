/*
 * Stand-in for the layout runtime's div view (the runtime is its maker's and no registry serves
 * it): only what the layout add-ons call, under the short names they call. It is a plain
 * FrameLayout; N sets a variable in the resolver, the error collectors keep what was logged per
 * data tag, and the tooltip controller keeps the shown tooltips' anchors by id.
 */
package com.yandex.div.core.view2

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import app.ui.template.DivItem
import app.ui.template.n2_2
import expressions.ExpressionResolver

class Div2View(context: Context, val dataTag: String = "", val divData: DivItem? = null) : FrameLayout(context) {
    val viewComponent = ViewComponent()

    /** Sets the variable [name] to [value]. */
    fun N(name: String, value: Any?, resolver: ExpressionResolver) {
        resolver[name] = value
    }

    class ViewComponent {
        private val errorCollectors = ErrorCollectors()
        private val tooltips = TooltipController()

        fun a() = errorCollectors

        fun i() = tooltips
    }

    class ErrorCollectors {
        private val collectors = mutableMapOf<String, ErrorCollector>()

        fun a(dataTag: String, divData: DivItem?) = collectors.getOrPut(dataTag) { ErrorCollector() }
    }

    class ErrorCollector {
        val errors = mutableListOf<Throwable>()
        val warnings = mutableListOf<Throwable>()

        fun e(throwable: Throwable) {
            errors += throwable
        }

        fun f(throwable: Throwable) {
            warnings += throwable
        }
    }

    class TooltipController {
        val shown = mutableMapOf<String, View>()

        /** Shows the tooltip [id] at [anchor]. */
        fun e(id: String, anchor: View, tooltip: n2_2.Tooltip, resolver: ExpressionResolver) {
            shown[id] = anchor
        }

        /** Hides the tooltip [id]. */
        fun f(id: String, a_6: Boolean) {
            shown.remove(id)
        }
    }
}

/** Stand-in for the runtime's binding context of a div view. */
class a_2
