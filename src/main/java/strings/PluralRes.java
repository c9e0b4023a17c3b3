/*
 * The plural resources that the screens name.
 */
package strings;

import com.yandex.pay.inapps.R;

public abstract class PluralRes {
    public static int tfaResendCountdown = R.plurals.ypay_tfa_resend_countdown;
    public static int plusPoints = R.plurals.ypay_plus_points;
    public static int productCount = R.plurals.ypay_product_count;
}
