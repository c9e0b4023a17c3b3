/*
 * Runs a store whose actions trigger a refresh of the user's payment methods. Each Unit from the
 * action source passes an authorization gate in transformActions and then reaches handleAction.
 * handleAction delegates to syncPaymentMethods, which reads the auth state and, if authorized,
 * asks the repository for data with the session token. The store emits no state of its own; both
 * type parameters are Unit.
 */
package app.paymentmethods2

import kotlinx.coroutines.flow.flowOf
import app.auth.AuthState
import app.auth.OAuthToken
import auth2.AuthSession
import app.coroutines.ScopeProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import payment2.DefaultUserPaymentMethodRepository
import app.cards.CardsRepository
import app.sbp.SbpTokensRepository
import paymentmethods.UserPaymentMethodsRepository

internal class PaymentMethodsSync(
    coroutineScopes: ScopeProvider,
    private val authFacade : AuthSession,
    private val cardsRepository: CardsRepository,
    private val sbpTokensRepository: SbpTokensRepository,
    private val defaultUserPaymentMethodRepository: DefaultUserPaymentMethodRepository,
    private val userPaymentMethodsRepository: UserPaymentMethodsRepository
) :
    StateStore<Unit>(
        coroutineScope = coroutineScopes,
        baseFlow = flowOf(Unit)
    ) {
    // Actions only pass through while the user is authorized.
    override fun Flow<Unit>.transformActions(): Flow<Unit> {
        // Authorization is checked at each emission rather than once at collection, so actions
        // arriving while logged out are dropped and never replayed later.
        return object : Flow<Unit> {
            override suspend fun collect(collector: FlowCollector<Unit>) {
                this@transformActions.collect(
                    object : FlowCollector<Unit> {
                        override suspend fun emit(value: Unit) {
                            if (authFacade.isAuthorized()) {
                                collector.emit(value)
                            }
                        }
                    }
                )
            }
        }
    }

    override suspend fun handleAction(action: Unit) {
        syncPaymentMethods(action)
    }

    protected suspend fun syncPaymentMethods(unit: Unit) {
        // The state is read again here instead of relying on the filter. Any state other than
        // AuthState.Authorized makes this call do nothing.
        val authState = authFacade.currentAuthState()
        if(authState is AuthState.Authorized){
            // The raw token from the authorized state is wrapped by OAuthToken.of before the
            // repository call.
            val oAuthToken = OAuthToken.of(authState.token.value)
            userPaymentMethodsRepository.getData(oAuthToken)
        }
    }
}
