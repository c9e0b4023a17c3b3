/*
 * String resource ids by the names that the screens and snackbars use.
 */
package strings;

import com.yandex.pay.inapps.R;

public abstract class CoreStrings {
    public static int doSomethingWrong = R.string.ypay_something_went_wrong;
}
