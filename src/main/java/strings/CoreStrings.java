/*
 * String resource ids by the names that the screens and snackbars use.
 */
package strings;

import com.yandex.pay.inapps.R;

public abstract class CoreStrings {
    public static int doSomethingWrong = R.string.ypay_something_went_wrong;
    public static int backend_error_session_id = R.string.ypay_backend_error_session_id;
    public static int session_id_copied = R.string.ypay_session_id_copied;
    public static int error_network = R.string.ypay_error_network;
}
