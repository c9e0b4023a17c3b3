/*
 * A click listener bound to one SplitPlanItemView. Every click is forwarded to the view's static
 * method e, with null as the second argument and the clicked view as the third.
 */
package app.split3;

import android.view.View;

import com.yandex.pay.inapps.feature.splitview.parts.item.SplitPlanItemView;

public final class SplitPlanItemClickListener implements View.OnClickListener {
    public final SplitPlanItemView this$0;

    public SplitPlanItemClickListener(SplitPlanItemView splitPlanItemView, SplitPlanItemBase splitPlanItemBase) {
        this.this$0 = splitPlanItemView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SplitPlanItemView.e(this.this$0, null, view);
    }
}
