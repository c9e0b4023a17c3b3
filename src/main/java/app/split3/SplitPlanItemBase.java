/*
 * An abstract list item type with no members of its own, used as the base for split plan items.
 */
package app.split3;

import app.list.ListItem;

public abstract class SplitPlanItemBase implements ListItem {
}
