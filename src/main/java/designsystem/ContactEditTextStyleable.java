/*
 * The contact field's XML attributes: the styleable and the indices of its hint and input type.
 */
package designsystem;

import com.yandex.pay.inapps.R;

public abstract class ContactEditTextStyleable {
    public static int[] ATTRS = R.styleable.ContactEditText;
    public static int HINT = R.styleable.ContactEditText_ypayHint;
    public static int INPUT_TYPE = R.styleable.ContactEditText_ypayInputType;
}
