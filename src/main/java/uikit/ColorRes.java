/*
 * The colour resources that views name directly.
 */
package uikit;

import com.yandex.pay.inapps.R;

/**
 * Maps the names that views use to colour resource ids from R.color, read when this class is first
 * used. Several names are aliases of one colour, so changing that colour resource changes each of
 * them.
 */
public abstract class ColorRes {
    public static int labelDefault = R.color.ypay_card_label;
    public static int labelError = R.color.ypay_card_label_error;
    public static int nfcHintText = R.color.ypay_nfc_hint_text;
    public static int price = R.color.ypay_cart_price;
    public static int discount = R.color.ypay_cart_discount;
    public static int ypay_link = R.color.ypay_link;
    public static int primary_500 = R.color.ypay_text_primary;
    /**
     * Points to the secondary text colour, the same value as textSecondary.
     */
    public static int pay_common_gradientA = R.color.ypay_text_secondary;
    public static int positive_success = R.color.ypay_positive;
    public static int negative_error = R.color.ypay_negative;
    /**
     * The main button's text colours come one entry per look: plain, disabled, enabled, loading,
     * and loading in the enabled variant.
     */
    public static int ypay_main_button_subtext = R.color.ypay_main_button_subtext;
    public static int ypay_main_button_text = R.color.ypay_main_button_text;
    public static int ypay_main_button_text_disabled = R.color.ypay_main_button_text_disabled;
    public static int ypay_main_button_text_enabled = R.color.ypay_main_button_text_enabled;
    public static int ypay_main_button_text_loading = R.color.ypay_main_button_text_loading;
    public static int ypay_main_button_text_loading_enabled = R.color.ypay_main_button_text_loading_enabled;
    public static int statusBarBackground = R.color.ypay_status_bar_background;
    /**
     * Same colour as statusBarBackground; both names read one resource.
     */
    public static int statusBar = R.color.ypay_status_bar_background;
    /**
     * Same colour as primary_500. Likewise, textError and textSuccess repeat negative_error and
     * positive_success.
     */
    public static int textPrimary = R.color.ypay_text_primary;
    public static int textSecondary = R.color.ypay_text_secondary;
    public static int textError = R.color.ypay_negative;
    public static int textSuccess = R.color.ypay_positive;
    public static int shimmerBase = R.color.ypay_shimmer;
    public static int shimmerHighlight = R.color.ypay_shimmer_highlight;
    /**
     * The four track colours cover each pair of checked and enabled states, while the two thumb
     * colours depend on enabled alone.
     */
    public static int trackCheckedEnabled = R.color.ypay_switch_track_checked_enabled;
    public static int trackCheckedDisabled = R.color.ypay_switch_track_checked_disabled;
    public static int trackUncheckedEnabled = R.color.ypay_switch_track_unchecked_enabled;
    public static int trackUncheckedDisabled = R.color.ypay_switch_track_unchecked_disabled;
    public static int thumbEnabled = R.color.ypay_switch_thumb_enabled;
    public static int thumbDisabled = R.color.ypay_switch_thumb_disabled;
}
