/*
 * A div's action, under the layout runtime's short names: a_2 shows a tooltip, b_2 hides one,
 * v_2 sets a variable; d() gives the action's payload.
 */
package app.ui.template

sealed class n2_2 {
    sealed class Case<T>(private val value: T) : n2_2() {
        fun d() = value
    }

    class a_2(value: Tooltip) : Case<Tooltip>(value)
    class b_2(value: Tooltip) : Case<Tooltip>(value)
    class v_2(value: s2_2) : Case<s2_2>(value)

    /** A tooltip action; a_6 is the flag that the tooltip controller gets with the tooltip's id. */
    class Tooltip(@JvmField val a_6: Boolean = false)
}
