/*
 * The styleable attribute sets that views read from their XML.
 */
package uikit;

import com.yandex.pay.inapps.R;

public abstract class Styleables {
    public static int[] MainButton = R.styleable.MainButton;
    public static int MainButton_size = R.styleable.MainButton_size;
    public static int MainButton_text = R.styleable.MainButton_text;
    public static int MainButton_enabled = R.styleable.MainButton_enabled;
}
