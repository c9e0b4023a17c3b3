/*
 * The state of one payment of a split plan.
 */
package app.split

enum class OrderItemStatus {
    EXPECTED,
    COMING,
    FAILED,
    CANCELED,
    PAID,
}
