/*
 * Animation resource ids of the screen slides, by the names that the navigation options use.
 */
package ui.animations;

import com.yandex.pay.inapps.R;

public abstract class SlideAnimations {
    public static int enter_from_right = R.anim.ypay_enter_from_right;
    public static int exit_to_left = R.anim.ypay_exit_to_left;
}
