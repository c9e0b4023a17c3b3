/*
 * Joins the border-host and release contracts with k and adds read-write binding-context and
 * DivItem properties.
 */
package dorrarix;

import com.yandex.div.core.view2.a_2;
import com.yandex.div.internal.widget.k;

import disposable.BorderReleasable;
import app.ui.template.DivItem;

public interface DorraRix extends DivBorderHost, k, BorderReleasable {
    a_2 getBindingContext();

    DivItem getDiv();

    void setBindingContext(a_2 bindingContext);

    void setDiv(DivItem div);
}
