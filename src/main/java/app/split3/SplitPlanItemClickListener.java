/*
 * A click listener bound to one SplitPlanItemView and the plan state it shows. Every click selects
 * that plan through the view.
 */
package app.split3;

import android.view.View;

import com.yandex.pay.inapps.feature.splitview.parts.item.SplitPlanItemView;

public final class SplitPlanItemClickListener implements View.OnClickListener {
    public final SplitPlanItemView this$0;
    private final SplitPlanItemBase state;

    public SplitPlanItemClickListener(SplitPlanItemView splitPlanItemView, SplitPlanItemBase splitPlanItemBase) {
        this.this$0 = splitPlanItemView;
        this.state = splitPlanItemBase;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.this$0.selectPlan(this.state);
    }
}
