/*
 * Colour resource ids of the contact rows by the names that the views use.
 */
package designsystem;

import com.yandex.pay.inapps.R;

public abstract class ColorRes {
    public static int ERROR = R.color.ypay_contact_error;
    public static int REGULAR = R.color.ypay_contact_hint;
}
