/*
 * A typed value, under the layout runtime's short names: array, bool, colour, dict, integer,
 * number, string and url. d() gives the case's payload, whose a_6 holds the value: an expression,
 * or for the dict the object itself.
 */
package app.ui.template

import android.net.Uri
import expressions.Expression
import org.json.JSONArray
import org.json.JSONObject

sealed class rf {
    class Value<T>(@JvmField val a_6: T)

    sealed class Case<T>(a_6: T) : rf() {
        private val value = Value(a_6)

        fun d() = value
    }

    class a_2(a_6: Expression<JSONArray>) : Case<Expression<JSONArray>>(a_6)
    class b_2(a_6: Expression<Boolean>) : Case<Expression<Boolean>>(a_6)
    class c_2(a_6: Expression<Int>) : Case<Expression<Int>>(a_6)
    class f_2(a_6: JSONObject) : Case<JSONObject>(a_6)
    class g(a_6: Expression<Long>) : Case<Expression<Long>>(a_6)
    class h_2(a_6: Expression<Double>) : Case<Expression<Double>>(a_6)
    class i_2(a_6: Expression<String>) : Case<Expression<String>>(a_6)
    class j(a_6: Expression<Uri>) : Case<Expression<Uri>>(a_6)
}
