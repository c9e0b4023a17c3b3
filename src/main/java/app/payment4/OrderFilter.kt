/*
 * Whether the merchant takes a card: its network among the allowed networks and one of its ways of
 * authorisation among the allowed methods. An empty list allows all; list items are matched by
 * name, so the config's strings and enums both work.
 */
package app.payment4

object OrderFilter {
    fun matches(order: Order, networks: List<*>, methods: List<*>): Boolean {
        val networkAllowed = networks.isEmpty() || networks.any { it.toString().equals(order.cardBrand.name, ignoreCase = true) }
        val methodAllowed = methods.isEmpty() ||
            order.allowedAuthMethods.any { method -> methods.any { it.toString().replace("_", "").equals(method.name, ignoreCase = true) } }
        return networkAllowed && methodAllowed
    }
}
