/*
 * A card binding as the card-binding screen's effects: what the screen should do next.
 */
package app.payment4

sealed interface CardBindingEffect {
    object Submit : CardBindingEffect
    object Retry : CardBindingEffect
    object Cancel : CardBindingEffect
    object Dismiss : CardBindingEffect

    /** The bound card's title and subtitle to show. */
    data class ShowContent(val title: String, val subtitle: String) : CardBindingEffect
}
