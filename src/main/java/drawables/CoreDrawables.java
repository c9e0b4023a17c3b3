/*
 * Drawable resource ids by the names that the payment sheet uses.
 */
package drawables;

import com.yandex.pay.inapps.R;

public abstract class CoreDrawables {
    public static int ypay_primary_card_background = R.drawable.ypay_primary_card_background;
}
