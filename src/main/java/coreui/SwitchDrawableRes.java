/*
 * The switch's thumb and track drawables (tinted by SwitchToggle per state).
 */
package coreui;

import com.yandex.pay.inapps.R;

public abstract class SwitchDrawableRes {
    public static int thumb = R.drawable.ypay_switch_thumb;
    public static int track = R.drawable.ypay_switch_track;
}
