/*
 * Text appearances of the contact field's hint: over the empty input, and above a filled one.
 */
package typography;

import com.yandex.pay.inapps.R;

public abstract class TextAppearances {
    public static int COLLAPSED = R.style.TextAppearance_Ypay_ContactHint_Collapsed;
    public static int EXPANDED = R.style.TextAppearance_Ypay_ContactHint_Expanded;
}
