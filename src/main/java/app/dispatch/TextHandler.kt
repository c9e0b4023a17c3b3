/*
 * Coroutine use case on the default dispatcher that takes a ContactId, unwraps its value and
 * passes the string to an overridable text hook.
 */
package app.dispatch

import network.models.ContactId
import app.coroutines.CoroutineDispatchers
import app.usecase3.CoroutineUseCase

open class TextHandler(
    dispatchers: CoroutineDispatchers,
) : CoroutineUseCase<ContactId, Unit>(
    dispatcher = dispatchers.default,
) {
    override suspend fun execute(input: ContactId) = handleText(input.value)
    
    protected open suspend fun handleText(text: String) {}
}
