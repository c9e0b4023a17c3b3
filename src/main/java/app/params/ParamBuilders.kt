/*
 * buildParams runs a block on a fresh builder and then builds the result. addStringParam stores a
 * string entry, replacing any entry with the same name.
 */
package app.params

fun buildParams(action: ComplexObjectBuilder.() -> ComplexObjectBuilder): ComplexObjectParam {
    return action(ComplexObjectBuilder()).build()
}

fun ComplexObjectBuilder.addStringParam(name: String, value: String): ComplexObjectBuilder {
    entries[name] = ParamValue.StringParam(value)
    return this
}
