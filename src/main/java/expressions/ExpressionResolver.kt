/*
 * Resolves the layout's expressions: holds the variables by name, which variable expressions read
 * and set-variable actions write.
 */
package expressions

class ExpressionResolver {
    private val variables = mutableMapOf<String, Any?>()

    operator fun get(name: String): Any? = variables[name]

    operator fun set(name: String, value: Any?) {
        variables[name] = value
    }
}
