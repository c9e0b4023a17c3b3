/*
 * String resource ids by the names that the screens and snackbars use.
 */
package strings;

import com.yandex.pay.inapps.R;

public abstract class CoreStrings {
    public static int doSomethingWrong = R.string.ypay_something_went_wrong;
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
