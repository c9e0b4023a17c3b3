/*
 * Colour resource ids by the names that the views and snackbars use.
 */
package uikit;

import com.yandex.pay.inapps.R;

/**
 * Maps the names that views and snackbars use to resource ids. Nearly all of them are drawables
 * from R.drawable; snackbarBackground is the one colour. The values are copied from the generated
 * R class when this class is first used. Several names share one resource, so editing that
 * resource changes every screen that reads any of those names.
 */
public abstract class ColorIds {
    public static int ACCESSORY_UNSELECTED = R.drawable.ypay_contact_accessory_unselected;
    public static int ACCESSORY_LOCKED = R.drawable.ypay_contact_accessory_locked;
    public static int ACCESSORY_SELECTED = R.drawable.ypay_contact_accessory_selected;
    public static int EDIT_MUTABLE = R.drawable.ypay_contact_edit_mutable;
    public static int EDIT_LOCKED = R.drawable.ypay_contact_edit_locked;
    public static int snackbarBackground = R.color.ypay_snackbar_background;
    public static int cardNetworkVisa = R.drawable.ypay_ic_card_network_visa;
    public static int EXPIRED_ICON = R.drawable.ypay_result_icon_expired;
    public static int NOT_FOUND_ICON = R.drawable.ypay_result_icon_not_found;
    public static int ERROR_ICON = R.drawable.ypay_result_icon_error;
    public static int NO_FUNDS_ICON = R.drawable.ypay_result_icon_no_funds;
    public static int CARD_ICON = R.drawable.ypay_result_icon_card;
    /**
     * Same drawable as ERROR_ICON. errorSnackbarIconColor below also points to it, so all three
     * always look identical.
     */
    public static int failedIllustration = R.drawable.ypay_result_icon_error;
    /**
     * Shares its drawable with NOT_FOUND_ICON, so the rejected illustration and the not-found
     * result icon always look alike.
     */
    public static int rejectedIllustration = R.drawable.ypay_result_icon_not_found;
    public static int cardNetworkMastercard = R.drawable.ypay_ic_card_network_mastercard;
    public static int cardNetworkMir = R.drawable.ypay_ic_card_network_mir;
    public static int cardNetworkOther = R.drawable.ypay_ic_card_network_other;
    public static int ypay_main_button_background = R.drawable.ypay_main_button_background;
    public static int ypay_main_button_background_enabled = R.drawable.ypay_main_button_background_enabled;
    public static int ypay_main_button_loading = R.drawable.ypay_main_button_loading;
    /**
     * Unlike most entries, this one and ic_user_placeholder name resources without the ypay_
     * prefix.
     */
    public static int avatarPlaceholder = R.drawable.card_bank_logo_placeholder;
    public static int ic_user_placeholder = R.drawable.default_avatar;
    public static int avatarBackground = R.drawable.ypay_avatar_background;
    public static int cardForeground = R.drawable.ypay_card_foreground;
    public static int cardSelected = R.drawable.ypay_ic_card_selected;
    public static int cardSelectedBackground = R.drawable.ypay_card_selected_background;
    public static int cardUnselected = R.drawable.ypay_ic_card_unselected;
    public static int cardLocked = R.drawable.ypay_ic_card_locked;
    public static int bankLogoPlaceholder = R.drawable.ypay_ic_bank_logo_placeholder;
    public static int cardLoaderBackground = R.drawable.ypay_card_loader_background;
    public static int repeatPaymentIcon = R.drawable.ypay_ic_repeat_payment;
    public static int ypay_ic_back = R.drawable.ypay_ic_back;
    /**
     * Holds a drawable id, ypay_main_button_icon, not a colour id.
     */
    public static int splitSnackbarIconColor = R.drawable.ypay_main_button_icon;
    public static int errorSnackbarIconColor = R.drawable.ypay_result_icon_error;
}
