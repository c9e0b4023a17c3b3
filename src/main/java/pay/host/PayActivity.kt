/*
 * Supplies the flow's dependency graph. It takes the shared client component, opens a session
 * component keyed by the session key and config, then creates a graph component from feature flags
 * parsed out of the payment data plus the required flags. componentLazy builds this on first
 * access, which reads args, so setUp must already have stored them.
 */
package pay.host

import androidx.appcompat.app.AppCompatActivity
import app.di.fragment.componentLazy
import app.flags.FeatureFlagsParser
import app.urlflow.di.AppComponent
import app.urlflow.di.GraphComponent
import client.provider.SharedClientHolder

/**
 * Default implementation for generic pay flows.
 *
 * Builds the flow component from the session key, config, payment data and
 * feature flags read from the activity extras.
 */
internal class PayActivity(
    activity: AppCompatActivity,
) : BasePayActivity(activity) {

    private val graphComponent: GraphComponent by componentLazy(activity) {
        SharedClientHolder.getInstance(activity).component()
            .sessionComponent(args.paymentSessionKey, args.payConfig)
            .graphComponentFactory()
            .create(args.paymentData, FeatureFlagsParser.parse(args.paymentData), args.requiredFeatureFlags)
    }

    override fun getGraphHost(): AppComponent {
        return createComponent()
    }

    override fun createComponent(): GraphComponent {
        return graphComponent
    }
}
