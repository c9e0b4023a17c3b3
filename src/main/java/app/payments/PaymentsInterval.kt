/*
 * Pairs a count with its PeriodUnit, such as 2 and MONTHS, for a plan's payment span.
 */
package app.payments

public data class PaymentsInterval(
    public val count: Int,
    public val type: PeriodUnit
)
