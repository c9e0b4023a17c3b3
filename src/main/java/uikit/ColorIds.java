/*
 * Colour resource ids by the names that the views and snackbars use.
 */
package uikit;

import com.yandex.pay.inapps.R;

public abstract class ColorIds {
    public static int snackbarBackground = R.color.ypay_snackbar_background;
    public static int cardNetworkVisa = R.drawable.ypay_ic_card_network_visa;
    public static int cardNetworkMastercard = R.drawable.ypay_ic_card_network_mastercard;
    public static int cardNetworkMir = R.drawable.ypay_ic_card_network_mir;
    public static int cardNetworkOther = R.drawable.ypay_ic_card_network_other;
}
