/*
 * Drawable ids by the names that the UI-kit views use.
 */
package res;

import com.yandex.pay.inapps.R;

public abstract class Drawables {
    public static int boxLoader = R.drawable.ypay_box_loader;
}
