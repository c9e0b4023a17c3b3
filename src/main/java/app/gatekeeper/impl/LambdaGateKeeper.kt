/*
 * Matches when value is true and the input is empty; otherwise the lambda decides.
 */
package app.gatekeeper.impl

/**
 * GateKeeper using lambda function to determine the match
 */
class LambdaGateKeeper(
    value: Boolean,
    private val calculateExpression: () -> Boolean
) : BaseGateKeeper(value) {

    override fun matches(input: String): Boolean {
        // The lambda never sees the input and runs on every call except the empty-input case when
        // value is true.
        return (value && input.isEmpty()) || calculateExpression.invoke()
    }
}
