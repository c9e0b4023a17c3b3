/*
 * toMap unwraps each stored value, turning nested objects into plain maps.
 */
package app.params

data class ComplexObjectParam(private val map: Map<String, ParamValue>) {

    fun toMap(): Map<String, Any?> = map.mapValues {
        it.value.getValue()
    }
}
