/*
 * What an order item is, as the cart tells them apart: a product, a service or a gift.
 */
package enums

enum class OrderItemType {
    PRODUCT,
    SERVICE,
    GIFT,
}
