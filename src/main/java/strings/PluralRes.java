/*
 * The plural resources that the screens name.
 */
package strings;

import com.yandex.pay.inapps.R;

public abstract class PluralRes {
    public static int tfaResendCountdown = R.plurals.ypay_tfa_resend_countdown;
}
