/*
 * Collects named values in a mutable map and wraps that map in a ComplexObjectParam when build is
 * called.
 */
package app.params

class ComplexObjectBuilder {
    @PublishedApi
    internal val entries: MutableMap<String, ParamValue> = mutableMapOf()

    fun addEntry(name: String, action: ComplexObjectBuilder.() -> ParamValue): ComplexObjectBuilder {
        // The block runs on a new, empty builder, and only the ParamValue it returns is stored,
        // replacing any earlier entry with the same name.
        entries[name] = action(ComplexObjectBuilder())
        return this
    }

    fun build(): ComplexObjectParam {
        return ComplexObjectParam(entries)
    }

    /**
     * Wraps each string value as a StringParam, and is usable only where a builder is the
     * receiver.
     */
    fun Map<String, String>.toObjectParam(): ParamValue.Object =
        ParamValue.Object(
            mapValues { ParamValue.StringParam(it.value) }
        )
}
