/*
 * Exposes one raw, untyped List that callers read and replace whole.
 */
package dorrarix;

import java.util.List;

public interface ItemsHolder {
    List getItems();

    void setItems(List list);
}
