package app.gatekeeper.impl

/** A gate keeper with its default [value], deciding per input with [matches]. */
abstract class BaseGateKeeper(val value: Boolean) {
    abstract fun matches(input: String): Boolean
}
