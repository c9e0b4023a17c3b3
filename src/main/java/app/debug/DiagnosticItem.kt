/*
 * Defines diagnostic entries keyed by a fixed id set, each with a title, subtitle and text to
 * copy.
 */
package app.debug

interface DiagnosticItem {
    val id: DiagnosticId

    data class Item(
        override val id: DiagnosticId,
        val title: String,
        val subtitle: String,
        val copyText: String
    ) : DiagnosticItem

    enum class DiagnosticId {
        SESSION_ID,
        FORM_ID,
        HOST_APP,
        SDK_VERSION,
    }
}
