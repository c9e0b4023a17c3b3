/*
 * State of the diagnostics list: its entries in the order shown.
 */
package app.debug

internal data class Total(val items: List<DiagnosticItem>)
