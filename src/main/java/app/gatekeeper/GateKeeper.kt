package app.gatekeeper

/**
 * Named boolean flag.
 */
data class GateKeeper(
    val name: String,
    val value: Boolean,
)
