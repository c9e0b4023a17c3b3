/*
 * An abstract base whose subclasses supply their parameters as a map and must define their own
 * hashCode.
 */
package app.payments;

import java.util.Map;

public abstract class PaymentParams {
    public abstract Map getParams();

    @Override
    public abstract int hashCode();
}
