/*
 * Colour resource ids by the names that the views and snackbars use.
 */
package uikit;

import com.yandex.pay.inapps.R;

public abstract class ColorIds {
    public static int snackbarBackground = R.color.ypay_snackbar_background;
    public static int price = R.color.ypay_cart_price;
    public static int discount = R.color.ypay_cart_discount;
    public static int ypay_link = R.color.ypay_link;
}
