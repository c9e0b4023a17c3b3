/*
 * Caches contacts keyed by their id, once per OAuth token, in the app scope, loading them through
 * GetContactsUseCase.
 */
package contact.presentation

import app.auth.OAuthToken
import app.coroutines.CoroutineCache
import app.contacts.ContactListHandler as GetContactsUseCase
import network.models.ContactId
import contact.model.Contact
import app.coroutines.ScopeProvider

class ContactsByIdLoader(
    private val scopes: ScopeProvider,
    private val getContactsUseCase: GetContactsUseCase
) : CoroutineCache<OAuthToken, Map<ContactId, Contact>>(scopes.appScope) {

    override suspend fun fetchFromSource(key: OAuthToken): Result<Map<ContactId, Contact>> {
        return loadContactsById(key.value)
    }

    protected suspend fun loadContactsById(id: String): Result<Map<ContactId, Contact>> {
        // A failed use case is passed on as a failed Result; if two contacts share an id,
        // associateBy keeps the later one.
        return getContactsUseCase.run(Unit).map { contacts -> contacts.associateBy { it.id } }
    }
}
