/*
 * Models bank entries for a selection list, each keyed by a typed member id, with an optional
 * logo.
 */
package app.banks

interface BankItem {

    data class Item(
        val bankMemberId: Id,
        val logoUrl: String?,
        val bankName: String,
        val isSubscribeAvailable: Boolean,
    ) : BankItem {

        @JvmInline
        value class Id(val value: String)
    }
}
