/*
 * The name the backend gives a discount offer, sent back when the discount was shown.
 */
package order

@JvmInline
value class DiscountSlug(val value: String)
