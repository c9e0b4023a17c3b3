/*
 * Remote settings of the order-by-URL service: needsRefresh keeps the backend's discount value.
 */
package app.tordetia

data class OrderService(val needsRefresh: Boolean)
