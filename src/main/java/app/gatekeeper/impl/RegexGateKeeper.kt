/*
 * Matches when value is true and the input is empty, or when the regex matches the whole input.
 */
package app.gatekeeper.impl

/**
 * GateKeeper using some regex to determine the match
 */
class RegexGateKeeper(
    private val regex: Regex,
    value: Boolean
) : BaseGateKeeper(value) {

    override fun matches(input: String): Boolean {
        return (value && input.isEmpty()) || regex.matches(input)
    }
}
