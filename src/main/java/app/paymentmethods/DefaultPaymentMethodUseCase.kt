/*
 * Streams the default payment method as a nullable item on the IO dispatcher. Repository states
 * first pass through a filtering flow that drops EmptyOption, then through a mapping flow that
 * turns a selected method into its item and a placeholder into null. Both are hand-written flows
 * whose collectors wrap the downstream collector, so no work runs until collection starts.
 */
package app.paymentmethods

import app.coroutines.CoroutineDispatchers
import app.payment4.PaymentItem
import app.usecase3.DispatchedFlowUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import payment2.DefaultUserPaymentMethodRepository
import payment2.PaymentOption

class DefaultPaymentMethodUseCase(
    coroutineDispatchers: CoroutineDispatchers,
    private val defaultUserPaymentMethodRepository: DefaultUserPaymentMethodRepository
) : DispatchedFlowUseCase<Unit, PaymentItem?>(coroutineDispatchers.io) {

    override fun buildFlow(params: Unit): Flow<PaymentItem?> = createDefaultPaymentMethodFlow(params)

    protected fun createDefaultPaymentMethodFlow(params: Unit): Flow<PaymentItem?> {
        // Filtering comes before mapping, so an EmptyOption never reaches the mapper and causes no
        // emission at all, while a placeholder emits null.
        return DefaultPaymentMethodMappedFlow(
            DefaultPaymentMethodFlow(defaultUserPaymentMethodRepository.state)
        )
    }

    class DefaultPaymentMethodFlow(
        private val flow: Flow<PaymentOption>
    ) : Flow<PaymentOption> {

        override suspend fun collect(collector: FlowCollector<PaymentOption>) {
            flow.collect(DefaultPaymentMethodCollector(collector))
        }

        class DefaultPaymentMethodCollector(
            private val collector: FlowCollector<PaymentOption>
        ) : FlowCollector<PaymentOption> {

            override suspend fun emit(value: PaymentOption) {
                // For a dropped EmptyOption the collector receives nothing, so the previous value
                // stays the latest one it received.
                if (value !is PaymentOption.EmptyOption) {
                    collector.emit(value)
                }
            }
        }
    }

    class DefaultPaymentMethodMappedFlow(
        private val flow: Flow<PaymentOption>
    ) : Flow<PaymentItem?> {

        override suspend fun collect(collector: FlowCollector<PaymentItem?>) {
            flow.collect(DefaultPaymentMethodMappingCollector(collector))
        }

        class DefaultPaymentMethodMappingCollector(
            private val collector: FlowCollector<PaymentItem?>
        ) : FlowCollector<PaymentOption> {

            override suspend fun emit(value: PaymentOption) {
                collector.emit(
                    when (value) {
                        is PaymentOption.Data -> value.paymentMethod
                        PaymentOption.PlaceholderOption -> null
                        // Not reached through createDefaultPaymentMethodFlow, because the filter
                        // removes this value first, but the branch is still required for an
                        // exhaustive when.
                        PaymentOption.EmptyOption -> null
                    }
                )
            }
        }
    }
}
