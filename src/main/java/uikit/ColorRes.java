/*
 * The colour resources that views name directly.
 */
package uikit;

import com.yandex.pay.inapps.R;

public abstract class ColorRes {
    public static int labelDefault = R.color.ypay_card_label;
    public static int labelError = R.color.ypay_card_label_error;
    public static int nfcHintText = R.color.ypay_nfc_hint_text;
}
