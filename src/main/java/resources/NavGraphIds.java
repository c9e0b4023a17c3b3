/*
 * The graph ids that screens look up on the back stack, by the names that they use.
 */
package resources;

import com.yandex.pay.inapps.R;

public abstract class NavGraphIds {
    public static int cardInputFlow = R.id.ypay_card_experiment_return_graph;
}
