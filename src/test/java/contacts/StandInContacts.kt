/*
 * Exposes each piece as a public property, so tests can build view models from them or call them
 * directly. Construction logs in with token-ivan and connects the router to a Navigator that
 * appends to commands. Analytics events are kept in memory in events. Commands arrive only as the
 * main looper runs, so tests read them through waitFor, which idles the Robolectric main looper.
 */
package contacts

import android.content.Context
import android.os.Looper
import app.auth.OAuthToken
import app.contacts.ContactDeleteHandler
import app.contacts.ContactListHandler
import app.contacts.ContactSearchHandler
import app.contacts.ErrorMapper
import app.converter.PersonConverter
import app.coroutines.CoroutineDispatchers
import app.coroutines.ScopeProvider
import app.errors.MetricaErrorEvent
import app.metrica.MetricaReporter
import app.navigation5.CommandQueueNavigator
import app.navigation5.NavCommand
import app.navigation5.Navigator
import app.params.AnalyticsEvent
import app.repository.RequiredFieldsRepository
import app.requiredfields.RequiredFieldsFlowUseCase
import app.requiredfields.RequiredFieldsUseCase
import app.state2.CoroutineScopeProvider
import contact.presentation.ContactsByIdLoader
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import payment.di.StandInNetwork
import server.Seed
import snackbar.Localizer

/**
 * The contact use cases put together as the DI graph does, over the app's network stack and a
 * stand-in backend where Ivan (token-ivan) is signed in. Call close() when done.
 */
class StandInContacts(context: Context) : AutoCloseable {
    val network = StandInNetwork(context)
    val dispatchers = CoroutineDispatchers()
    val events = mutableListOf<AnalyticsEvent>()
    /**
     * Keeps every analytics event in events for assertions and ignores error events.
     */
    val metrica = object : MetricaReporter() {
        override fun sendEvent(event: AnalyticsEvent) {
            events += event
        }

        override fun sendErrorEvent(event: MetricaErrorEvent) = Unit
    }
    /**
     * One loader is shared by the create, delete and update use cases, and tests also call it
     * directly.
     */
    val loader = ContactsByIdLoader(ScopeProvider(), ContactListHandler(dispatchers, PersonConverter(), network.api))
    private val errors = ContactChangesErrorMapper(ErrorMapper())
    /**
     * The same ContactSearchHandler serves both creating and updating.
     */
    private val upsert = ContactSearchHandler(dispatchers, PersonConverter(), network.api)
    val create = CreateContactUseCase(dispatchers, loader, upsert, errors, network.session, metrica)
    val delete = DeleteContactUseCase(dispatchers, ContactDeleteHandler(dispatchers, network.api), loader, network.session, errors, metrica)
    val update = UpdateContactUseCase(dispatchers, loader, upsert, errors, network.session, metrica)
    val requiredFields = RequiredFieldsRepository()
    val getRequiredFields = RequiredFieldsFlowUseCase(dispatchers, RequiredFieldsUseCase(dispatchers, requiredFields))
    val email = EmailValidator(dispatchers)
    val phone = PhoneValidator(dispatchers)
    val snackbars = Localizer()
    val storeConfig = CoroutineScopeProvider(ScopeProvider(), dispatchers)
    val router = CommandQueueNavigator(ScopeProvider(mainScope = MainScope()), emptyMap())

    /** Navigation commands that the screens gave, once the main thread has run them. */
    val commands = mutableListOf<NavCommand>()

    init {
        // The login blocks, so the session already holds token-ivan before any test uses it.
        runBlocking { network.session.login(OAuthToken("token-ivan")) }
        router.setNavigator(object : Navigator {
            override fun execute(commands: List<NavCommand>) {
                this@StandInContacts.commands += commands
            }
        })
    }

    /** The contacts that the backend keeps for Ivan. */
    fun backendContacts(): MutableList<Seed.Contact> = network.backend.state.users.getValue("token-ivan").contacts

    /** Runs the main thread until [done] holds, for at most five seconds. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!done()) {
            // The condition is checked before idling, so one that already holds returns at once.
            // After five seconds, check throws IllegalStateException with "timed out".
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            // The short sleep gives work on other threads time to progress between passes of the
            // looper.
            Thread.sleep(10)
        }
    }

    override fun close() = network.close()
}
