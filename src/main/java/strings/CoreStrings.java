/*
 * String resource ids by the names that the screens and snackbars use.
 */
package strings;

import com.yandex.pay.inapps.R;

public abstract class CoreStrings {
    public static int titlePhone = R.string.ypay_billing_contact_title_phone;
    public static int titleEmail = R.string.ypay_billing_contact_title_email;
    public static int titlePhoneAndEmail = R.string.ypay_billing_contact_title_phone_and_email;
    public static int FIELDS_INVALID = R.string.ypay_contact_fields_invalid;
    public static int EMAIL_INVALID = R.string.ypay_contact_email_invalid;
    public static int PHONE_INVALID = R.string.ypay_contact_phone_invalid;
    public static int contactCreated = R.string.ypay_contact_created;
    public static int contactEdited = R.string.ypay_contact_edited;
    public static int fullNameFormat = R.string.ypay_contact_full_name;
    public static int emptyFieldTitle = R.string.ypay_empty_field_title;
    public static int emptyFieldMessage = R.string.ypay_empty_field_message;
    public static int invalidFieldTitle = R.string.ypay_invalid_field_title;
    public static int invalidFieldMessage = R.string.ypay_invalid_field_message;
    public static int doSomethingWrong = R.string.ypay_something_went_wrong;
    public static int backend_error_session_id = R.string.ypay_backend_error_session_id;
    public static int session_id_copied = R.string.ypay_session_id_copied;
    public static int error_network = R.string.ypay_error_network;
    public static int quantityFormat = R.string.ypay_cart_quantity_format;
    public static int giftFallback = R.string.ypay_cart_gift_fallback;
    public static int serviceFallback = R.string.ypay_cart_service_fallback;
    public static int ypay_cart_default_merchant_name = R.string.ypay_cart_default_merchant_name;
    public static int ypay_cart_summary_title = R.string.ypay_cart_summary_title;
    public static int ypay_cart_terms_of_promotion_annotation = R.string.ypay_cart_terms_of_promotion_annotation;
    public static int splitPlanTitle = R.string.ypay_split_plan_title;
    public static int loadingTitle = R.string.ypay_loading_title;
    public static int loadingSubtitle = R.string.ypay_loading_subtitle;
    public static int userDetailsTitle = R.string.ypay_user_details_title;
    public static int userDetailsSubtitle = R.string.ypay_user_details_subtitle;
    public static int CVV2 = R.string.ypay_security_code_cvv2;
    public static int CVC2 = R.string.ypay_security_code_cvc2;
    public static int CID = R.string.ypay_security_code_cid;
    public static int CVP2 = R.string.ypay_security_code_cvp2;
    public static int nfcHint = R.string.ypay_nfc_hint;
    public static int securityCodeError = R.string.ypay_security_code_error;
    public static int linker_card_binding_description = R.string.ypay_card_binding_description;
    public static int linker_card_binding_card_number_init_hint = R.string.ypay_card_binding_number_hint;
    public static int linker_binding_action_text = R.string.ypay_card_binding_action;
    public static int cardBindingMessageTitle = R.string.ypay_card_binding_failed;
    public static int ypay_accept_license_of_agreement = R.string.ypay_accept_license_of_agreement;
    public static int ypay_card_title = R.string.ypay_card_title;
    public static int ypay_card = R.string.ypay_card;
    public static int ypay_pay = R.string.ypay_pay;
    public static int avatarDescription = R.string.ypay_avatar_description;
    public static int ypay_incorrect_email_address = R.string.ypay_incorrect_email_address;
    public static int ypay_addcard_card_check = R.string.ypay_addcard_card_check;
    public static int ypay_continue = R.string.ypay_continue;
    public static int ypay_payment_addcard_empty = R.string.ypay_payment_addcard_empty;
    public static int ypay_addcard_enter_security_code = R.string.ypay_addcard_enter_security_code;
    public static int ypay_addcard_button_inactive = R.string.ypay_addcard_button_inactive;
    public static int ypay_addcard_confirm_card_and_pay = R.string.ypay_addcard_confirm_card_and_pay;
    public static int cardBrandAmex = R.string.ypay_card_brand_amex;
    public static int cardBrandDiscover = R.string.ypay_card_brand_discover;
    public static int cardBrandJcb = R.string.ypay_card_brand_jcb;
    public static int cardBrandMastercard = R.string.ypay_card_brand_mastercard;
    public static int cardBrandVisa = R.string.ypay_card_brand_visa;
    public static int cardBrandMir = R.string.ypay_card_brand_mir;
    public static int cardBrandUnionpay = R.string.ypay_card_brand_unionpay;
    public static int cardBrandUzcard = R.string.ypay_card_brand_uzcard;
    public static int cardBrandMaestro = R.string.ypay_card_brand_maestro;
    public static int cardBrandVisaElectron = R.string.ypay_card_brand_visaelectron;
    public static int cardBrandHumocard = R.string.ypay_card_brand_humocard;
    public static int cardBrandUnknown = R.string.ypay_card_brand_unknown;
    public static int cardTitle = R.string.ypay_card_title;
    public static int cardSummary = R.string.ypay_card_summary;
    public static int Brand = R.string.ypay_card_brand_description;
    public static int ypay_card_selection_button_title = R.string.ypay_card_selection_button_title;
    public static int repeatPaymentTitle = R.string.ypay_repeat_payment_title;
    public static int repeatPaymentSubtitle = R.string.ypay_repeat_payment_subtitle;
}
