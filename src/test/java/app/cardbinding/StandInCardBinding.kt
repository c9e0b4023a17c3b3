/*
 * Wires CardBindingInteractor from an encryptor, a bind request executor, a card request
 * interactor and a binding use case. Each is built over the same StandInNetwork's trust, session
 * and environment objects and one CoroutineDispatchers. Analytics go to an inline MetricaReporter
 * that records event names in events, for tests to read.
 */
package app.cardbinding

import android.content.Context
import app.cards.BindRequestExecutor
import app.cards.CardBindingUseCase
import app.cards.CardRequestInteractor
import app.cards.RsaCardEncryptor
import app.coroutines.CoroutineDispatchers
import app.metrica.MetricaReporter
import app.usecase7.BackendUseCaseWrapperTwo
import data.remote.RemoteDrawableRepository
import image.loader.ImageLoader
import payment.di.StandInNetwork

/** The card binding interactor over the app's network stack and the stand-in backend, as the DI graph builds it. */
class StandInCardBinding(context: Context, val network: StandInNetwork = StandInNetwork(context)) {

    /**
     * Filled by metrica's sendEvent in call order; sendErrorEvent records nothing.
     */
    val events = mutableListOf<String>()

    val metrica = object : MetricaReporter() {
        override fun sendEvent(event: app.params.AnalyticsEvent) {
            events += event.name
        }

        override fun sendErrorEvent(event: app.errors.MetricaErrorEvent) {}
    }

    /**
     * One instance is handed to every collaborator that takes dispatchers.
     */
    private val dispatchers = CoroutineDispatchers()

    val interactor = CardBindingInteractor(
        RsaCardEncryptor(context, network.trustEnvironment, dispatchers),
        BindRequestExecutor(dispatchers, network.trust, network.session, network.trustEnvironment),
        CardRequestInteractor(
            dispatchers,
            network.mobilePayment,
            network.session,
            BackendUseCaseWrapperTwo(RemoteDrawableRepository(dispatchers, network.api, ImageLoader(context, dispatchers))),
            network.trustEnvironment,
        ),
        CardBindingUseCase(dispatchers, network.trust, network.session, network.trustEnvironment, metrica),
    )
}
