/*
 * Declares the accessors a payment component exposes for its order, network, card vault,
 * tokenizer, config and retry-policy collaborators, plus a retry runner that Kotlin callers see as
 * a suspend function. The nested FeatureFlag type offers four stateless singletons whose isEnabled
 * answer is a compile-time constant, so callers rely on behaviour rather than on identity.
 */
package pay.component;

import app.tordetia.CardVault;
import app.tordetia.NetworkClient;
import app.tordetia.OrderService;
import app.tordetia.RetryPolicy;
import app.tordetia.Tokenizer;
import app.tordetia.TordeTiaConfig;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public interface PayComponent {

    OrderService getOrderService();

    NetworkClient getNetworkClient();

    CardVault getCardVault();

    Tokenizer getTokenizer();

    /**
     * Yields a TordeTiaConfig; no separate authorizer type is exposed by this interface.
     */
    TordeTiaConfig getAuthorizer();

    RetryPolicy getRetryPolicyConfig();

    // Kotlin suspend function: the last parameter is the coroutine continuation.
    Object executeWithRetry(Function1 block, Continuation continuation);

    public interface FeatureFlag {
        boolean isEnabled();

        final class EnabledFlag implements FeatureFlag {
            public static final EnabledFlag INSTANCE = new EnabledFlag();

            private static final boolean VALUE = true;

            /**
             * Private, so INSTANCE stays the only object this class creates; the three sibling
             * flags follow the same pattern.
             */
            private EnabledFlag() {
            }

            @Override
            public boolean isEnabled() {
                return VALUE;
            }
        }

        final class DisabledFlag implements FeatureFlag {
            public static final DisabledFlag INSTANCE = new DisabledFlag();

            private static final boolean VALUE = false;

            private DisabledFlag() {
            }

            @Override
            public boolean isEnabled() {
                return VALUE;
            }
        }

        /**
         * Returns the same constant as EnabledFlag, and OffFlag matches DisabledFlag, so code that
         * only checks isEnabled cannot tell either pair apart.
         */
        final class OnFlag implements FeatureFlag {
            public static final OnFlag INSTANCE = new OnFlag();

            private static final boolean VALUE = true;

            private OnFlag() {
            }

            @Override
            public boolean isEnabled() {
                return VALUE;
            }
        }

        final class OffFlag implements FeatureFlag {
            public static final OffFlag INSTANCE = new OffFlag();

            private static final boolean VALUE = false;

            private OffFlag() {
            }

            @Override
            public boolean isEnabled() {
                return VALUE;
            }
        }
    }
}
