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
}
