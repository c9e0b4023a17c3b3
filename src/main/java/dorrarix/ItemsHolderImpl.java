/*
 * Holds the list reference as given, without synchronization; getItems returns null until setItems
 * runs.
 */
package dorrarix;

import java.util.List;

public final class ItemsHolderImpl implements ItemsHolder {

    private List items;

    @Override
    public List getItems() {
        return this.items;
    }

    @Override
    public void setItems(List list) {
        this.items = list;
    }
}
