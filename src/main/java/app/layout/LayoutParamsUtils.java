/*
 * Copies layout parameters from one ViewGroup.LayoutParams object onto another in place and
 * returns that same target. Width and height are always copied. Margins are copied only when both
 * objects are MarginLayoutParams, and the c_2 values only when both are c_2.
 */
package app.layout;

import android.view.ViewGroup;

import com.yandex.div.internal.widget.c_2;

public abstract class LayoutParamsUtils
{
    public static final ViewGroup.LayoutParams copyLayoutParams(ViewGroup.LayoutParams target, ViewGroup.LayoutParams source)
    {
        return applyLayoutParams(target, source);
    }

    // Copies size, margins and div-specific values from source into target.
    private static final ViewGroup.LayoutParams applyLayoutParams(ViewGroup.LayoutParams target, ViewGroup.LayoutParams source)
    {
        // With no source there is nothing to copy, so target is returned unchanged; once source is
        // present, target must not be null or the width assignment throws.
        if (source == null)
        {
            return target;
        }
        target.width = source.width;
        target.height = source.height;
        if ((target instanceof ViewGroup.MarginLayoutParams) &&
                (source instanceof ViewGroup.MarginLayoutParams))
        {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) target;
            ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) source;
            marginLayoutParams.leftMargin = marginLayoutParams2.leftMargin;
            marginLayoutParams.topMargin = marginLayoutParams2.topMargin;
            marginLayoutParams.rightMargin = marginLayoutParams2.rightMargin;
            marginLayoutParams.bottomMargin = marginLayoutParams2.bottomMargin;
            // Start and end margins are copied only when the source uses relative margins; a
            // source with plain left and right margins leaves the target's start and end as they
            // were.
            if (marginLayoutParams2.isMarginRelative())
            {
                marginLayoutParams.setMarginStart(marginLayoutParams2.getMarginStart());
                marginLayoutParams.setMarginEnd(marginLayoutParams2.getMarginEnd());
            }
        }
        if ((target instanceof c_2) &&
                (source instanceof c_2))
        {
            c_2 divLayoutParams = (c_2) target;
            c_2 divLayoutParams2 = (c_2) source;
            divLayoutParams.p(divLayoutParams2.f());
            divLayoutParams.o(divLayoutParams2.e());
        }
        return target;
    }
}
