/*
 * Gives the order of the payment-URL flow, or null when there is none.
 */
package app.orders

interface OrderByUrlDetailsRepository {
    suspend fun fetchOrderByUrl(): OrderDetailsResponse?
}
