/*
 * Holds 203 int identifiers in public static fields named snackbar plus a letter from a to z or A
 * to Z, with no suffix or with a 0, 1 or 2 suffix. The fields are not final, so any code may
 * reassign them, and readers see the current value rather than a constant fixed into their own
 * code. Values ascend strictly in declaration order across all four series, so no two fields share
 * a value.
 */
package resources;

import com.yandex.pay.inapps.R;

/**
 * Abstract with no abstract members, so it only holds static fields and cannot be instantiated
 * directly.
 */
public abstract class SnackbarViewIds {
    /**
     * The unsuffixed series runs from snackbara to snackbarZ in a to z, then A to Z order, and is
     * not contiguous: snackbara is 2131361866 and snackbarb is 2131361922, a step of 56, so no id
     * can be found by adding an offset to another.
     */
    public static int snackbara = 2131361866;
    /**
     * The 0 series starts at snackbara0 = 2131362595, one above snackbarZ = 2131362594, so it
     * continues the unsuffixed values without overlap.
     */
    public static int snackbara0 = 2131362595;
    /**
     * Likewise, snackbara1 = 2131362702 directly follows snackbarZ0 = 2131362701.
     */
    public static int snackbara1 = 2131362702;
    /**
     * snackbara2 = 2131362816 directly follows snackbarZ1 = 2131362815, and this series holds the
     * largest values.
     */
    public static int snackbara2 = 2131362816;
    public static int snackbarb = 2131361922;
    public static int snackbarb0 = 2131362596;
    public static int snackbarb1 = 2131362703;
    public static int snackbarb2 = 2131362818;
    public static int snackbarc = 2131361923;
    public static int snackbarc0 = 2131362598;
    /**
     * In the 1 series the widest step is from snackbarb1 = 2131362703 to snackbarc1 = 2131362717,
     * a step of 14.
     */
    public static int snackbarc1 = 2131362717;
    public static int snackbarc2 = 2131362819;
    public static int snackbard = 2131361953;
    public static int snackbard0 = 2131362599;
    public static int snackbard1 = 2131362718;
    public static int snackbard2 = 2131362820;
    /**
     * Steps between neighbours vary unevenly: snackbard 2131361953 to snackbare 2131362027 is 74,
     * while snackbarn to snackbaro is only 2.
     */
    public static int snackbare = 2131362027;
    public static int snackbare0 = 2131362600;
    public static int snackbare1 = 2131362720;
    public static int snackbare2 = 2131362822;
    public static int snackbarf = 2131362074;
    public static int snackbarf0 = 2131362601;
    public static int snackbarf1 = 2131362721;
    /**
     * snackbarf2 = 2131362842 is 20 above snackbare2 = 2131362822, the widest step in the 2
     * series.
     */
    public static int snackbarf2 = 2131362842;
    /**
     * snackbarf 2131362074 to snackbarg 2131362200, a step of 126, is the widest step in the
     * unsuffixed series.
     */
    public static int snackbarg = 2131362200;
    public static int snackbarg0 = 2131362602;
    public static int snackbarg1 = 2131362722;
    public static int snackbarg2 = 2131362844;
    public static int snackbarh = 2131362264;
    public static int snackbarh0 = 2131362607;
    public static int snackbarh1 = 2131362723;
    public static int snackbarh2 = 2131362846;
    public static int snackbari = 2131362303;
    public static int snackbari0 = 2131362608;
    public static int snackbari1 = 2131362724;
    public static int snackbari2 = 2131362851;
    public static int snackbarj = 2131362307;
    public static int snackbarj0 = 2131362609;
    public static int snackbarj1 = 2131362725;
    public static int snackbarj2 = 2131362855;
    public static int snackbark = 2131362372;
    public static int snackbark0 = 2131362610;
    public static int snackbark1 = 2131362730;
    public static int snackbark2 = 2131362856;
    public static int snackbarl = 2131362392;
    public static int snackbarl0 = 2131362611;
    public static int snackbarl1 = 2131362731;
    public static int snackbarl2 = 2131362862;
    public static int snackbarm = 2131362424;
    public static int snackbarm0 = 2131362612;
    public static int snackbarm1 = 2131362734;
    public static int snackbarm2 = 2131362863;
    public static int snackbarn = 2131362476;
    public static int snackbarn0 = 2131362613;
    public static int snackbarn1 = 2131362735;
    public static int snackbarn2 = 2131362864;
    public static int snackbaro = 2131362478;
    public static int snackbaro0 = 2131362614;
    public static int snackbaro1 = 2131362736;
    public static int snackbaro2 = 2131362867;
    public static int snackbarp = 2131362479;
    public static int snackbarp0 = 2131362615;
    public static int snackbarp1 = 2131362738;
    public static int snackbarp2 = 2131362868;
    public static int snackbarq = 2131362480;
    public static int snackbarq0 = 2131362616;
    public static int snackbarq1 = 2131362739;
    public static int snackbarq2 = 2131362873;
    public static int snackbarr = 2131362491;
    public static int snackbarr0 = 2131362617;
    public static int snackbarr1 = 2131362740;
    public static int snackbarr2 = 2131362888;
    public static int snackbars = 2131362492;
    public static int snackbars0 = 2131362618;
    public static int snackbars1 = 2131362741;
    public static int snackbars2 = 2131362895;
    public static int snackbart = 2131362493;
    public static int snackbart0 = 2131362619;
    public static int snackbart1 = 2131362742;
    public static int snackbart2 = 2131362896;
    public static int snackbaru = 2131362494;
    public static int snackbaru0 = 2131362620;
    public static int snackbaru1 = 2131362743;
    public static int snackbaru2 = 2131362898;
    public static int snackbarv = 2131362508;
    public static int snackbarv0 = 2131362621;
    public static int snackbarv1 = 2131362750;
    public static int snackbarv2 = 2131362904;
    public static int snackbarw = 2131362510;
    public static int snackbarw0 = 2131362622;
    public static int snackbarw1 = 2131362751;
    public static int snackbarw2 = 2131362905;
    public static int snackbarx = 2131362511;
    public static int snackbarx0 = 2131362623;
    public static int snackbarx1 = 2131362752;
    public static int snackbarx2 = 2131362906;
    public static int snackbary = 2131362512;
    public static int snackbary0 = 2131362624;
    public static int snackbary1 = 2131362755;
    public static int snackbary2 = 2131362909;
    public static int snackbarz = 2131362513;
    public static int snackbarz0 = 2131362627;
    public static int snackbarz1 = 2131362756;
    public static int snackbarz2 = 2131362910;
    /**
     * Upper-case letters follow z in every series, so snackbarA = 2131362514 sits one above
     * snackbarz = 2131362513.
     */
    public static int snackbarA = 2131362514;
    public static int snackbarA0 = 2131362628;
    public static int snackbarA1 = 2131362757;
    public static int snackbarA2 = 2131362912;
    public static int snackbarB = 2131362515;
    public static int snackbarB0 = 2131362629;
    public static int snackbarB1 = 2131362764;
    public static int snackbarB2 = 2131362914;
    public static int snackbarC = 2131362516;
    public static int snackbarC0 = 2131362640;
    public static int snackbarC1 = 2131362766;
    public static int snackbarC2 = 2131362915;
    public static int snackbarD = 2131362519;
    public static int snackbarD0 = 2131362642;
    public static int snackbarD1 = 2131362774;
    public static int snackbarD2 = 2131362916;
    public static int snackbarE = 2131362520;
    public static int snackbarE0 = 2131362643;
    public static int snackbarE1 = 2131362782;
    public static int snackbarE2 = 2131362919;
    public static int snackbarF = 2131362522;
    public static int snackbarF0 = 2131362644;
    public static int snackbarF1 = 2131362783;
    public static int snackbarF2 = 2131362920;
    public static int snackbarG = 2131362523;
    public static int snackbarG0 = 2131362645;
    public static int snackbarG1 = 2131362785;
    public static int snackbarG2 = 2131362925;
    public static int snackbarH = 2131362524;
    public static int snackbarH0 = 2131362646;
    public static int snackbarH1 = 2131362786;
    public static int snackbarH2 = 2131362928;
    public static int snackbarI = 2131362527;
    public static int snackbarI0 = 2131362659;
    public static int snackbarI1 = 2131362787;
    public static int snackbarI2 = 2131362930;
    /**
     * Among the unsuffixed upper-case letters the step jumps from 3 (snackbarH to snackbarI) to 37
     * (snackbarI = 2131362527 to snackbarJ = 2131362564).
     */
    public static int snackbarJ = 2131362564;
    public static int snackbarJ0 = 2131362660;
    public static int snackbarJ1 = 2131362788;
    public static int snackbarJ2 = 2131362931;
    public static int snackbarK = 2131362565;
    public static int snackbarK0 = 2131362661;
    public static int snackbarK1 = 2131362791;
    public static int snackbarK2 = 2131362932;
    public static int snackbarL = 2131362566;
    public static int snackbarL0 = 2131362662;
    public static int snackbarL1 = 2131362793;
    public static int snackbarL2 = 2131362933;
    public static int snackbarM = 2131362567;
    public static int snackbarM0 = 2131362663;
    public static int snackbarM1 = 2131362795;
    public static int snackbarM2 = 2131362934;
    public static int snackbarN = 2131362568;
    public static int snackbarN0 = 2131362664;
    public static int snackbarN1 = 2131362796;
    public static int snackbarN2 = 2131362935;
    public static int snackbarO = 2131362569;
    public static int snackbarO0 = 2131362667;
    public static int snackbarO1 = 2131362798;
    public static int snackbarO2 = 2131362937;
    public static int snackbarP = 2131362570;
    public static int snackbarP0 = 2131362668;
    public static int snackbarP1 = 2131362799;
    public static int snackbarP2 = 2131362938;
    public static int snackbarQ = 2131362573;
    public static int snackbarQ0 = 2131362673;
    public static int snackbarQ1 = 2131362800;
    public static int snackbarQ2 = 2131362939;
    public static int snackbarR = 2131362574;
    public static int snackbarR0 = 2131362674;
    public static int snackbarR1 = 2131362801;
    public static int snackbarR2 = 2131362941;
    public static int snackbarS = 2131362583;
    public static int snackbarS0 = 2131362675;
    public static int snackbarS1 = 2131362802;
    public static int snackbarS2 = 2131362945;
    public static int snackbarT = 2131362585;
    public static int snackbarT0 = 2131362682;
    public static int snackbarT1 = 2131362803;
    public static int snackbarT2 = 2131362955;
    public static int snackbarU = 2131362586;
    public static int snackbarU0 = 2131362683;
    public static int snackbarU1 = 2131362805;
    /**
     * snackbarU2 = 2131362957 is the largest value in the class; the 2 series has 47 fields, and
     * no letter after U carries that suffix.
     */
    public static int snackbarU2 = 2131362957;
    /**
     * From V to Z only the unsuffixed, 0 and 1 fields exist, so the name pattern snackbar plus
     * letter plus 2 cannot be used for these letters.
     */
    public static int snackbarV = 2131362587;
    public static int snackbarV0 = 2131362684;
    public static int snackbarV1 = 2131362806;
    public static int snackbarW = 2131362590;
    public static int snackbarW0 = 2131362685;
    public static int snackbarW1 = 2131362807;
    public static int snackbarX = 2131362592;
    public static int snackbarX0 = 2131362686;
    public static int snackbarX1 = 2131362812;
    public static int snackbarY = 2131362593;
    /**
     * snackbarY0 = 2131362700 lies 14 above snackbarX0 = 2131362686, the widest step in the 0
     * series.
     */
    public static int snackbarY0 = 2131362700;
    public static int snackbarY1 = 2131362814;
    public static int snackbarZ = 2131362594;
    public static int snackbarZ0 = 2131362701;
    /**
     * This is the last declared field but not the largest value: snackbarZ1 = 2131362815 sits just
     * below the 2 series, which begins at 2131362816.
     */
    public static int snackbarZ1 = 2131362815;

    public static int title = R.id.ypay_snackbar_title;
    public static int subtitle = R.id.ypay_snackbar_subtitle;
    public static int icon = R.id.ypay_snackbar_icon;
    public static int PRIMARY_ACTION = R.id.ypay_snackbar_primary_action;

    public static int cardBindingGraph = R.id.navigation_add_card;
    public static int navGraph = R.id.ypay_card_input_binding_graph;
    public static int cardsTab = R.id.navigation_add_card;
}
