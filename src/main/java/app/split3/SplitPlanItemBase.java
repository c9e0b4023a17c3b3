/*
 * An abstract list item type whose one member is the plan it shows, used as the base for split
 * plan items.

 */
package app.split3;

import app.payments.SplitPlan;
import listanimation.AnimationState;

public abstract class SplitPlanItemBase implements AnimationState {
    public abstract SplitPlan getSplitPlans();
}

