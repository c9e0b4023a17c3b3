/*
 * String resource ids by the names that the screens and snackbars use.
 */
package strings;

import com.yandex.pay.inapps.R;

public abstract class CoreStrings {
    public static int doSomethingWrong = R.string.ypay_something_went_wrong;
    public static int quantityFormat = R.string.ypay_cart_quantity_format;
    public static int giftFallback = R.string.ypay_cart_gift_fallback;
    public static int serviceFallback = R.string.ypay_cart_service_fallback;
    public static int ypay_cart_default_merchant_name = R.string.ypay_cart_default_merchant_name;
    public static int ypay_cart_summary_title = R.string.ypay_cart_summary_title;
    public static int ypay_cart_terms_of_promotion_annotation = R.string.ypay_cart_terms_of_promotion_annotation;
    public static int splitPlanTitle = R.string.ypay_split_plan_title;
}
