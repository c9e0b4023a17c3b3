/*
 * Four time units, ordered from days to years.
 */
package app.payments;

public enum PeriodUnit {
    DAYS,
    WEEKS,
    MONTHS,
    YEARS
}
