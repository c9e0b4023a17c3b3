/*
 * Runs as a SyncEffect that joins the contacts flow with the required-fields flow for the lifetime
 * of the scope it is started in.
 */
package app.paymentmethods2

import fields.RequiredFields as ContactFieldsSettings
import app.requiredfields.RequiredFieldsUseCase
import app.settings.refresh.UserSettingsRepository
import app.state.BaseState
import app.usecase3.executeUnit
import auth2.AuthSession
import contact.model.Contact
import contacts.CompositeValidator
import contacts.ContactsFlowUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn

/**
 * Middleware that combines the contacts state flow with the required fields flow
 * and hands each pair to [processContacts].
 */
internal class ContactsFormMiddleware(
    private val getContactsStateFlowUseCase: ContactsFlowUseCase,
    private val getRequiredFieldsFlowUseCase: RequiredFieldsUseCase,
    private val userSettingsRepository: UserSettingsRepository,
    private val validateContactUseCase: CompositeValidator,
    private val billingContactsRepository: BaseState,
    private val iAuthFacade: AuthSession,
) : SyncEffect {

    /**
     * combine waits for a first value from both flows, then calls processContacts with the latest
     * pair whenever either emits. launchIn makes the returned job a child of scope, so cancelling
     * the scope ends collection.
     */
    override fun start(scope: CoroutineScope): Job =
        combine(
            getContactsStateFlowUseCase.executeUnit(),
            getRequiredFieldsFlowUseCase.executeUnit(),
            ::processContacts
        ).launchIn(scope)


    // Currently does nothing with the combined values.
    private suspend fun processContacts(
        userProfile: Contact?,
        contactFieldSettings: ContactFieldsSettings
    ) {
    }
}
