/*
 * The rows of a payment result screen: the failure (title, subtitle and icon), the failure that
 * lets the user pay again, and the placeholder shown while the result loads.
 */
package items

data class FailItem(val titleTextId: Int?, val subtitleTextId: Int?, val imageId: Int?)

data class RepeatPaymentItem(val titleTextId: Int?, val subtitleTextId: Int?, val imageId: Int?)

object PlaceholderItem
