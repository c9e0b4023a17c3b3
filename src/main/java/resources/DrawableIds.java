/*
 * Holds one int identifier in a public, non-final static field.
 */
package resources;

import com.yandex.pay.inapps.R;

public abstract class DrawableIds {
    public static int drawable = 2131231243;

    public static int nfcHintBackground = R.drawable.ypay_nfc_hint_background;
}
