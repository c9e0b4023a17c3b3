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
    public static int paymentLoadingTitle = R.string.ypay_payment_loading_title;
    public static int paymentLoadingSubtitle = R.string.ypay_payment_loading_subtitle;
    public static int ORDER_EXPIRED_TITLE = R.string.ypay_result_order_expired_title;
    public static int ORDER_EXPIRED_SUBTITLE = R.string.ypay_result_order_expired_subtitle;
    public static int ORDER_NOT_FOUND_TITLE = R.string.ypay_result_order_not_found_title;
    public static int ORDER_NOT_FOUND_SUBTITLE = R.string.ypay_result_order_not_found_subtitle;
    public static int REFUNDED_TITLE = R.string.ypay_result_refunded_title;
    public static int REFUNDED_SUBTITLE = R.string.ypay_result_refunded_subtitle;
    public static int NOT_ENOUGH_FUNDS_TITLE = R.string.ypay_result_not_enough_funds_title;
    public static int NOT_ENOUGH_FUNDS_SUBTITLE = R.string.ypay_result_not_enough_funds_subtitle;
    public static int CARD_LIMIT_TITLE = R.string.ypay_result_card_limit_title;
    public static int CARD_LIMIT_SUBTITLE = R.string.ypay_result_card_limit_subtitle;
    public static int CARD_EXPIRED_TITLE = R.string.ypay_result_card_expired_title;
    public static int CARD_EXPIRED_SUBTITLE = R.string.ypay_result_card_expired_subtitle;
    public static int CARD_OPERATION_TITLE = R.string.ypay_result_card_operation_title;
    public static int CARD_OPERATION_SUBTITLE = R.string.ypay_result_card_operation_subtitle;
    public static int ACQUIRING_ERROR_TITLE = R.string.ypay_result_acquiring_error_title;
    public static int ACQUIRING_ERROR_SUBTITLE = R.string.ypay_result_acquiring_error_subtitle;
    public static int PAYMENT_TIMEOUT_TITLE = R.string.ypay_result_payment_timeout_title;
    public static int PAYMENT_TIMEOUT_SUBTITLE = R.string.ypay_result_payment_timeout_subtitle;
    public static int SNACKBAR_MESSAGE = R.string.ypay_result_session_id_copied;
    public static int ypay_payment_result_back_to_shop_title = R.string.ypay_payment_result_back_to_shop_title;
    public static int ypay_back_to_payment = R.string.ypay_back_to_payment;
    public static int ypay_payment_result_session_id = R.string.ypay_payment_result_session_id;
    public static int quantityFormat = R.string.ypay_cart_quantity_format;
    public static int giftFallback = R.string.ypay_cart_gift_fallback;
    public static int serviceFallback = R.string.ypay_cart_service_fallback;
    public static int ypay_cart_default_merchant_name = R.string.ypay_cart_default_merchant_name;
    public static int ypay_cart_summary_title = R.string.ypay_cart_summary_title;
    public static int ypay_cart_terms_of_promotion_annotation = R.string.ypay_cart_terms_of_promotion_annotation;
    public static int splitPlanTitle = R.string.ypay_split_plan_title;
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
}
