/*
 * Analytics events for the billing contact screen: requested fields, screen shown or cancelled,
 * contact created or edited, and a failed save. Each subclass fixes its event name and Russian
 * description and forwards them to PaymentEvent2. Boolean and string inputs become string values
 * in additionalParams, and the two screen events take no parameters.
 */
package analytics.event

internal sealed class BillingContactEvent(
    override val name: String,
    override val additionalParams: Map<String, String> = emptyMap(),
    private val description: String
) : PaymentEvent2(
    name = name,
    params = additionalParams,
    description = description
) {
    /**
     * Records which billing fields the merchant asked for, with each flag stored as "true" or
     * "false".
     */
    class BillingContactsRequestedEvent(
        phoneRequested: Boolean,
        emailRequested: Boolean,
    ) : BillingContactEvent(
        name = "billing_contacts_requested",
        additionalParams = mapOf(
            "phone_requested" to phoneRequested.toString(),
            "email_requested" to emailRequested.toString(),
        ),
        description = "Запрошены биллинг поля"
    )

    /**
     * A single shared instance with no parameters, sent when the contact editing screen opens.
     */
    object BillingContactScreenShownEvent : BillingContactEvent(
        name = "billing_contact_screen_shown",
        description = "Пользователь открыл экран редактирования контакта"
    )

    object BillingContactScreenCancelledEvent : BillingContactEvent(
        name = "billing_contact_screen_cancelled",
        description = "Пользователь закрыл экран редактирования контакта"
    )

    /**
     * All four arguments are Booleans in a different order from BillingContactEditedEvent, so pass
     * them by name to keep each flag under its own key.
     */
    class BillingContactCreatedEvent(
        emailFilled: Boolean,
        nameFilled: Boolean,
        surnameFilled: Boolean,
        phoneNumberFilled: Boolean,
    ) : BillingContactEvent(
        name = "billing_contact_created",
        additionalParams = mapOf(
            "name_filled" to nameFilled.toString(),
            "surname_filled" to surnameFilled.toString(),
            "phone_number_filled" to phoneNumberFilled.toString(),
            "email_filled" to emailFilled.toString(),
        ),
        description = "Пользователь создал новый контакт"
    )

    /**
     * Uses the same four keys as the created event under a different event name, so created and
     * edited contacts can be compared field by field.
     */
    class BillingContactEditedEvent(
        nameFilled: Boolean,
        surnameFilled: Boolean,
        phoneNumberFilled: Boolean,
        emailFilled: Boolean,
    ) : BillingContactEvent(
        name = "billing_contact_edited",
        additionalParams = mapOf(
            "email_filled" to emailFilled.toString(),
            "name_filled" to nameFilled.toString(),
            "surname_filled" to surnameFilled.toString(),
            "phone_number_filled" to phoneNumberFilled.toString(),
        ),
        description = "Пользователь отредактировал контакт"
    )

    /**
     * The reason text is stored unchanged as the single "reason" value.
     */
    class BillingContactSaveFailedEvent(
        reason: String,
    ) : BillingContactEvent(
        name = "biling_contact_save_failed",
        additionalParams = mapOf(
            "reason" to reason
        ),
        description = "Сохранение контактов вернуло ошибку"
    )

}
