/*
 * Builds a list-item delegate for a "new payment token" row. b_2 gets a NewPaymentTokenBinding
 * inflater, a predicate that answers false for every item, a setup lambda that registers a
 * NewPaymentTokenClickBinder scoped to the lambda receiver, and a LayoutInflater factory built
 * from the parent's context. The binder casts the scope's binding to NewPaymentTokenBinding.
 */
package H7

import android.view.LayoutInflater
import android.view.ViewGroup
import D7.NewPaymentTokenBinding
import q0.c_2
import r0.a_2
import r0.b_2

object NewPaymentTokenDelegate {
    @JvmStatic
    fun createNewPaymentTokenDelegate(
        onNewTokenSelected: () -> Unit
    ): c_2 {
        // The binding type given here must match the one the binder casts to.
        return b_2<Any?, Any?, NewPaymentTokenBinding>(
            NewPaymentTokenBindingInflater::inflateBinding,
            // This delegate never claims an item.
            { _, _, _ -> false },
            {
                // Named arguments let the callback and scope be given in any order.
                a(
                    NewPaymentTokenClickBinder(
                        onNewTokenSelected = onNewTokenSelected, scope = this
                    )
                )
            },
            NewPaymentTokenInflater::createInflater
        )
    }

    private object NewPaymentTokenInflater {
        fun createInflater(source: ViewGroup): LayoutInflater {
            return LayoutInflater.from(source.context)
        }
    }

    private object NewPaymentTokenBindingInflater {
        fun inflateBinding(
            layoutInflater: LayoutInflater,
            viewGroup: ViewGroup,
        ): NewPaymentTokenBinding {
            // False leaves attaching the inflated row to the caller.
            return NewPaymentTokenBinding.inflate(layoutInflater, viewGroup, false)
        }
    }

    private class NewPaymentTokenClickBinder(
        private val scope: a_2<*, *>,
        private val onNewTokenSelected: () -> Unit
    ) : (List<*>) -> Unit {
        override fun invoke(list: List<*>) {
            // This cast holds only because NewPaymentTokenBindingInflater produced the binding.
            val binding = scope.b() as NewPaymentTokenBinding
            binding.cashback
            // Binding never completes normally.
            androidx.slidingpanelayout.widget.a_2.a(scope.e())
            throw NullPointerException()
        }
    }
}
