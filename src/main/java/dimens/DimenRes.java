/*
 * Dimension resource ids by the names that the views and snackbars use.
 */
package dimens;

import com.yandex.pay.inapps.R;

/**
 * Each field holds an Android resource id, not a size in pixels; a view must turn it into pixels
 * through its Resources, for example getDimensionPixelSize, so the size follows the device's
 * screen density.
 */
public abstract class DimenRes {
    /**
     * The snackbar's top and side margins are looked up separately, so each can be changed without
     * the other.
     */
    public static int snackbarTopMargin = R.dimen.ypay_snackbar_top_margin;
    public static int snackbarSideMargin = R.dimen.ypay_snackbar_side_margin;
    public static int bottom_sheet_peek_height = R.dimen.ypay_bottom_sheet_peek_height;
    public static int splitProgressGap = R.dimen.ypay_split_progress_gap;
    public static int ypay_main_button_corner_radius = R.dimen.ypay_main_button_corner_radius;
    public static int cardItemHeight = R.dimen.ypay_card_item_height;
    public static int cardItemHorizontalMargin = R.dimen.ypay_card_item_horizontal_margin;
    public static int PlusViewHeight = R.dimen.ypay_plus_view_height;
    public static int PlusTrialViewHeight = R.dimen.ypay_plus_trial_view_height;
    public static int switchMinWidth = R.dimen.ypay_switch_min_width;
    public static int ypay_back_button_size = R.dimen.ypay_back_button_size;
    public static int ypay_back_button_padding = R.dimen.ypay_back_button_padding;
    /**
     * These three refer to the tooltip's resources, so horizontalPadding is the tooltip's padding
     * and not a general one.
     */
    public static int pointerWidth = R.dimen.ypay_tooltip_pointer_width;
    public static int pointerHeight = R.dimen.ypay_tooltip_pointer_height;
    public static int horizontalPadding = R.dimen.ypay_tooltip_horizontal_padding;
    public static int snippetVerticalPadding = R.dimen.ypay_snippet_vertical_padding;
}
