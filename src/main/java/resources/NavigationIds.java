/*
 * The navigation graphs that the deep links inflate, by the names that they use.
 */
package resources;

import com.yandex.pay.inapps.R;

/**
 * Maps the names that deep links use to the navigation graph resources they inflate. Each field
 * takes its value from the generated R class when this class is first initialized, so it holds
 * that build's resource id. The abstract class is never instantiated; callers read the static
 * fields directly.
 */
public abstract class NavigationIds {
    public static int addCard = R.navigation.ypay_add_card_graph;
    public static int billingContact = R.navigation.ypay_billing_contact_graph;
    public static int bottomSheet = R.navigation.ypay_bottom_sheet_graph;
    public static int cardExperimentReturn = R.navigation.ypay_card_experiment_return_graph;
    public static int cardInputFlowGraph = R.id.ypay_card_experiment_return_graph;
    public static int cardList = R.navigation.ypay_card_list_graph;
    public static int cart = R.navigation.ypay_cart_graph;
    public static int cashback = R.navigation.ypay_cashback_graph;
    public static int error = R.navigation.ypay_error_graph;
    public static int externalLink = R.navigation.ypay_external_link_graph;
    public static int splitInfo = R.navigation.ypay_split_info_graph;
    public static int userSettings = R.navigation.ypay_user_settings_graph;
}
