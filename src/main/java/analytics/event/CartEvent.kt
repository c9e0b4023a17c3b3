/*
 * Analytics events for opening and closing the cart screen, as parameterless singletons that
 * forward name and description to PaymentEvent2.
 */
package analytics.event

internal sealed class CartEvent(
    override val name: String,
    override val additionalParams: Map<String, String> = emptyMap(),
    private val description: String
) : PaymentEvent2(
    name = name,
    params = additionalParams,
    description = description
) {
    object CartCloseScreenEvent : CartEvent(
        name = "cart_close_screen",
        description = "Пользователь закрыл экран корзины"
    )

    /**
     * Has no extra parameters, so additionalParams stays empty.
     */
    object CartShowScreenEvent : CartEvent(
        name = "cart_show_screen",
        description = "Пользователь открыл экран корзины"
    )

}
