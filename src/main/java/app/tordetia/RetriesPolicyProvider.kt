/*
 * Supplies the retry policy in force.
 */
package app.tordetia

interface RetriesPolicyProvider {
    fun get(): RetryPolicy
}
