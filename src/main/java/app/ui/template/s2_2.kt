/*
 * The payload of a set-variable action, under the layout runtime's short names: b_5 is the
 * variable's name and a_6 its new value. a_2.c.b turns the evaluated value into the variable's.
 */
package app.ui.template

import expressions.Expression
import org.json.JSONObject

class s2_2(@JvmField val b_5: Expression<String>, @JvmField val a_6: Expression<Any>) {
    object a_2 {
        object c {
            /** A JSON null clears the variable. */
            fun b(value: Any): Any? = value.takeIf { it != JSONObject.NULL }
        }
    }
}
