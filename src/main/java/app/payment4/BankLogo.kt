/*
 * A bank's logos: the URLs of its short and its round logo, each absent when the bank has none.
 */
package app.payment4

data class BankLogo(
    val shortLogo: String?,
    val circleLogo: String?,
)
