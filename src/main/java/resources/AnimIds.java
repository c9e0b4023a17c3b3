/*
 * Animation resource ids by the names that the screen transitions use.
 */
package resources;

import com.yandex.pay.inapps.R;

public abstract class AnimIds {
    public static int ENTER = R.anim.ypay_fade_in;
    public static int EXIT = R.anim.ypay_fade_out;
}
