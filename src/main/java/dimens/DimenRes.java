/*
 * Dimension resource ids by the names that the views and snackbars use.
 */
package dimens;

import com.yandex.pay.inapps.R;

public abstract class DimenRes {
    public static int snackbarTopMargin = R.dimen.ypay_snackbar_top_margin;
    public static int snackbarSideMargin = R.dimen.ypay_snackbar_side_margin;
    public static int bottom_sheet_peek_height = R.dimen.ypay_bottom_sheet_peek_height;
    public static int splitProgressGap = R.dimen.ypay_split_progress_gap;
    public static int ypay_main_button_corner_radius = R.dimen.ypay_main_button_corner_radius;
    public static int cardItemHeight = R.dimen.ypay_card_item_height;
    public static int cardItemHorizontalMargin = R.dimen.ypay_card_item_horizontal_margin;
    public static int PlusViewHeight = R.dimen.ypay_plus_view_height;
    public static int PlusTrialViewHeight = R.dimen.ypay_plus_trial_view_height;
}
