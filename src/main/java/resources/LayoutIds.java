/*
 * Holds 57 int identifiers in public, non-final static fields named layout plus a letter, running
 * from a to z, then A to Z, then a0 to e0. Values ascend strictly in declaration order from
 * 2131558542 to 2131558668, so each is distinct, but the gaps vary and no value can be derived
 * from another by an offset.
 */
package resources;

import com.yandex.pay.inapps.R;

/**
 * Abstract with no abstract members, so it only holds static fields.
 */
public abstract class LayoutIds {
    public static int CONTACT_EDIT_TEXT_COLLAPSED = R.layout.contact_edit_text;
    public static int CONTACT_EDIT_TEXT_EXPANDED = R.layout.contact_edit_text_expanded;
    public static int ypay_fragment_billing_contact_list = R.layout.ypay_fragment_billing_contact_list;
    public static int fragmentCreateBillingContact = R.layout.ypay_fragment_create_billing_contact;
    public static int ypay_fragment_cart = R.layout.ypay_fragment_cart;
    public static int ypay_fragment_cashback_info = R.layout.ypay_fragment_cashback_info;
    public static int USER_SETTINGS_LAYOUT = R.layout.user_settings;
    public static int layouta = 2131558542;
    public static int layoutb = 2131558550;
    public static int layoutc = 2131558552;
    public static int layoutd = 2131558553;
    public static int layoute = 2131558555;
    public static int layoutf = 2131558556;
    public static int layoutg = 2131558557;
    public static int layouth = 2131558558;
    public static int layouti = 2131558559;
    public static int layoutj = 2131558563;
    public static int layoutk = 2131558564;
    public static int layoutl = 2131558565;
    public static int layoutm = 2131558566;
    public static int layoutn = 2131558567;
    public static int layouto = 2131558568;
    public static int layoutp = 2131558569;
    public static int layoutq = 2131558576;
    public static int layoutr = 2131558577;
    public static int layouts = 2131558578;
    public static int layoutt = 2131558580;
    public static int layoutu = 2131558581;
    public static int layoutv = 2131558583;
    public static int layoutw = 2131558584;
    /**
     * The step from layoutw = 2131558584 to layoutx = 2131558595 is 11, one of the irregular gaps.
     */
    public static int layoutx = 2131558595;
    public static int layouty = 2131558596;
    public static int layoutz = 2131558598;
    public static int layoutA = 2131558599;
    public static int layoutB = 2131558600;
    public static int layoutC = 2131558601;
    public static int layoutD = 2131558604;
    public static int layoutE = 2131558605;
    public static int layoutF = 2131558606;
    public static int layoutG = 2131558607;
    public static int layoutH = 2131558608;
    public static int layoutI = 2131558609;
    public static int layoutJ = 2131558612;
    /**
     * layoutK = 2131558626 lies 14 above layoutJ = 2131558612, the widest step in the class.
     */
    public static int layoutK = 2131558626;
    public static int layoutL = 2131558629;
    public static int layoutM = 2131558630;
    public static int layoutN = 2131558640;
    public static int layoutO = 2131558641;
    public static int layoutP = 2131558646;
    public static int layoutQ = 2131558647;
    public static int layoutR = 2131558648;
    public static int layoutS = 2131558649;
    public static int layoutT = 2131558650;
    public static int layoutU = 2131558651;
    public static int layoutV = 2131558652;
    public static int layoutW = 2131558653;
    public static int layoutX = 2131558654;
    public static int layoutY = 2131558655;
    public static int layoutZ = 2131558656;
    /**
     * After layoutZ the names continue as layouta0 to layoute0, and layouta0 = 2131558657 is one
     * above layoutZ = 2131558656.
     */
    public static int layouta0 = 2131558657;
    public static int layoutb0 = 2131558658;
    public static int layoutc0 = 2131558662;
    public static int layoutd0 = 2131558663;
    public static int layoute0 = 2131558668;

    public static int snackbarView = R.layout.ypay_snackbar;
    public static int bottom_sheet_nav_layout = R.layout.ypay_fragment_bottom_sheet_nav;
    public static int SPLASH_FRAGMENT = R.layout.ypay_fragment_splash;
    public static int fragment_backend_error = R.layout.ypay_fragment_backend_error;
    public static int ypay_fragment_payment_result_fail = R.layout.ypay_fragment_payment_result_fail;
    public static int paymentResultSuccess = R.layout.ypay_fragment_payment_result;
    public static int card_input = R.layout.card_input;
    public static int card_input_collapsed = R.layout.card_input_collapsed;
    public static int ypay_fragment_inapps_payment = R.layout.ypay_fragment_inapps_payment;
    public static int fragmentAddCard = R.layout.ypay_fragment_addcard;
    public static int fragment_card_input = R.layout.ypay_fragment_payment_card_input;
    public static int cardListHeader = R.layout.ypay_card_list_header;
    public static int ypay_fragment_card_list = R.layout.ypay_fragment_card_list;
}
