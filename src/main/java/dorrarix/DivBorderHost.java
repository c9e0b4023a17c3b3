/*
 * Contract for views that own an optional border drawer; the default methods forward size changes,
 * invalidation and release to it, and do nothing while getDivBorderDrawer returns null.
 */
package dorrarix;

import android.view.View;

import app.ui.template.DivItem;

public interface DivBorderHost {

    BorderDrawer getDivBorderDrawer();

    boolean getNeedClipping();

    void setNeedClipping(boolean needClipping);

    boolean isDrawing();

    void setDrawing(boolean drawing);

    void bindView(com.yandex.div.core.view2.a_2 bindingContext, DivItem data, View view);

    default void onSizeChanged(int width, int height) {
        BorderDrawer divBorderDrawer = getDivBorderDrawer();
        if (divBorderDrawer != null) {
            divBorderDrawer.setSize(width, height);
        }
    }

    default void invalidateBorder() {
        BorderDrawer divBorderDrawer = getDivBorderDrawer();
        if (divBorderDrawer != null) {
            divBorderDrawer.invalidate();
        }
    }

    /**
     * The drawer is held as a disposable.BorderReleasable, a type BorderDrawer must implement for
     * this assignment, and is released through it.
     */
    default void releaseBorder() {
        disposable.BorderReleasable divBorderDrawer = getDivBorderDrawer();
        if (divBorderDrawer != null) {
            divBorderDrawer.release();
        }
    }
}
