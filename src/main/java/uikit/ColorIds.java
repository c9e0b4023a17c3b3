/*
 * Colour resource ids by the names that the views and snackbars use.
 */
package uikit;

import com.yandex.pay.inapps.R;

public abstract class ColorIds {
    public static int snackbarBackground = R.color.ypay_snackbar_background;
}
