/*
 * One issuer bank's entry in the bank logos list.
 */
package app.payment4

data class LogoEntry(val bankLogo: BankLogo?)
