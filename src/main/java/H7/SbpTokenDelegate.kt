/*
 * Builds a list-item delegate for an SBP token row. b_2 receives an SbpTokenBinding inflater, a
 * predicate returning false for every item, a setup lambda registering an SbpTokenClickBinder, and
 * a LayoutInflater factory using the parent's context. The binder casts the scope's binding to
 * SbpTokenBinding.
 */
package H7

import android.view.LayoutInflater
import android.view.ViewGroup
import D7.SbpTokenBinding
import q0.c_2
import r0.a_2
import r0.b_2

object SbpTokenDelegate {
    @JvmStatic
    fun createSbpTokenDelegate(
        sbpTokenSelectionAction: (Any?) -> Unit
    ): c_2 {
        return b_2<Any?, Any?, SbpTokenBinding>(
            SbpTokenBindingInflater::inflateBinding,
            // This delegate never claims an item.
            { _, _, _ -> false },
            {
                // These arguments are positional, so the action must come first and the scope
                // second, matching the constructor.
                a(SbpTokenClickBinder(sbpTokenSelectionAction, this))
            },
            SbpTokenInflater::createInflater
        )
    }

    private object SbpTokenInflater {
        fun createInflater(source: ViewGroup): LayoutInflater {
            return LayoutInflater.from(source.context)
        }
    }

    private object SbpTokenBindingInflater {
        fun inflateBinding(
            layoutInflater: LayoutInflater,
            viewGroup: ViewGroup,
        ): SbpTokenBinding {
            // The parent supplies layout params, and false defers attaching to the caller.
            return SbpTokenBinding.inflate(layoutInflater, viewGroup, false)
        }
    }

    private class SbpTokenClickBinder(
        private val sbpTokenSelectionAction: (Any?) -> Unit,
        private val scope: a_2<*, *>
    ) : (List<*>) -> Unit {
        override fun invoke(list: List<*>) {
            // This cast relies on SbpTokenBinding being the delegate's binding type.
            val binding = scope.b() as SbpTokenBinding
            binding.logo
            // Binding never completes normally.
            androidx.slidingpanelayout.widget.a_2.a(scope.e())
            throw NullPointerException()
        }
    }
}
