/*
 * Builds a list-item delegate for a "new card" row, shaped like the card-selection delegate. b_2
 * receives a NewCardBinding inflater, a predicate returning false for every item, a setup lambda
 * that registers a NewCardClickBinder scoped to the lambda receiver, and a LayoutInflater factory
 * built from the parent's context. The binder casts the scope's binding to NewCardBinding.
 */
package H7

import android.view.LayoutInflater
import android.view.ViewGroup
import D7.NewCardBinding
import q0.c_2
import r0.a_2
import r0.b_2

object NewCardSelectionDelegate {
    @JvmStatic
    fun createNewCardSelectionDelegate(
        newCardSelectionHandler: () -> Unit
    ): c_2 {
        // NewCardBinding as the third type argument is what makes the binder's cast hold.
        return b_2<Any?, Any?, NewCardBinding>(
            NewCardBindingInflater::inflateBinding,
            // This delegate never claims an item.
            { _, _, _ -> false },
            {
                // The receiver `this` becomes the binder's scope.
                a(
                    NewCardClickBinder(
                        newCardSelectionHandler = newCardSelectionHandler,
                        scope = this
                    )
                )
            },
            NewCardInflater::createInflater
        )
    }

    private object NewCardInflater {
        fun createInflater(source: ViewGroup): LayoutInflater {
            return LayoutInflater.from(source.context)
        }
    }

    private object NewCardBindingInflater {
        fun inflateBinding(
            layoutInflater: LayoutInflater,
            viewGroup: ViewGroup,
        ): NewCardBinding {
            // Attaching is left to the caller, while the parent still supplies layout params.
            return NewCardBinding.inflate(layoutInflater, viewGroup, false)
        }
    }

    private class NewCardClickBinder(
        private val scope: a_2<*, *>,
        private val newCardSelectionHandler: () -> Unit
    ) : (List<*>) -> Unit {
        override fun invoke(list: List<*>) {
            // This cast fails unless the binding came from NewCardBindingInflater.
            val binding = scope.b() as NewCardBinding
            binding.cashback
            // Binding never completes normally.
            androidx.slidingpanelayout.widget.a_2.a(scope.e())
            throw NullPointerException()
        }
    }
}
