/*
 * Values form a tree with strings as leaves. Object nodes resolve recursively into nested maps of
 * plain values.
 */
package app.params

sealed interface ParamValue {
    fun getValue(): Any?

    data class StringParam internal constructor(private val value: String) : ParamValue {
        override fun getValue(): Any? = value
    }

    data class Object internal constructor(private val map: Map<String, ParamValue>) : ParamValue {

        override fun getValue(): Any? = map.mapValues { it.value.getValue() }
    }
}
