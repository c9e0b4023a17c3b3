/*
 * Builds a list-item delegate for a card-selection row. The factory hands b_2 four pieces: a
 * binding inflater, a predicate that returns false for every item, a setup lambda that registers a
 * CardSelectionClickBinder, and a LayoutInflater factory. The private objects exist so those
 * pieces can be passed as function references. When run, the binder casts the scope's binding to
 * CardSelectionBinding, sets a click listener on its container and fills the title from
 * CoreStrings.
 */
package H7

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import D7.CardSelectionBinding
import q0.c_2
import r0.a_2
import r0.b_2
import strings.CoreStrings

object CardSelectionDelegate {
    @JvmStatic
    fun createCardSelectionDelegate(
        cardSelectionHandler: (Any?) -> Unit
    ): c_2 {
        // The third type argument fixes the binding type, and the binder's cast depends on it
        // matching.
        return b_2<Any?, Any?, CardSelectionBinding>(
            CardSelectionBindingInflater::inflateBinding,
            // This delegate never claims an item.
            { _, _, _ -> false },
            {
                // Here `this` is the lambda's receiver, handed to the binder as its scope so it
                // can reach the binding and strings later.
                a(
                    CardSelectionClickBinder(
                        cardSelectionHandler = cardSelectionHandler,
                        scope = this
                    )
                )
            },
            CardSelectionInflater::createInflater
        )
    }

    private object CardSelectionInflater {
        /**
         * Taking the parent's context makes inflated rows use the parent's theme.
         */
        fun createInflater(source: ViewGroup): LayoutInflater {
            return LayoutInflater.from(source.context)
        }
    }

    private object CardSelectionBindingInflater {
        fun inflateBinding(
            layoutInflater: LayoutInflater,
            viewGroup: ViewGroup,
        ): CardSelectionBinding {
            // Passing the parent lets the root's layout params resolve against it, while false
            // leaves attaching the row to the caller.
            return CardSelectionBinding.inflate(layoutInflater, viewGroup, false)
        }
    }

    private class CardSelectionClickBinder(
        private val scope: a_2<*, *>,
        private val cardSelectionHandler: (Any?) -> Unit
    ) : (List<*>) -> Unit {
        override fun invoke(list: List<*>) {
            val binding = scope.b() as CardSelectionBinding
            // The listener captures the handler and the same scope the binder holds.
            binding.container.setOnClickListener {
                onItemClick(
                    cardSelectionHandler,
                    scope,
                    it
                )
            }
            binding.title.setText(scope.f(CoreStrings.cardSelectionTitle))
            // Binding never completes normally.
            androidx.slidingpanelayout.widget.a_2.a(scope.e())
            throw NullPointerException()
        }

        private fun onItemClick(
            cardSelectionHandler: (Any?) -> Unit,
            scope: a_2<*, *>,
            @Suppress("Unused") view: View
        ) {
            androidx.slidingpanelayout.widget.a_2.a(scope.e())
            throw NullPointerException()
        }
    }
}
