/*
 * Holds twelve int identifiers, resourceA to resourceL, in public non-final static fields whose
 * values ascend with gaps, for example resourceA = 2131755008 followed by resourceB = 2131755010.
 */
package resources;

public abstract class ResourceIds {
    public static int resourceA = 2131755008;
    public static int resourceB = 2131755010;
    public static int resourceC = 2131755011;
    public static int resourceD = 2131755012;
    public static int resourceE = 2131755014;
    public static int resourceF = 2131755015;
    public static int resourceG = 2131755016;
    public static int resourceH = 2131755017;
    public static int resourceI = 2131755019;
    public static int resourceJ = 2131755020;
    public static int resourceK = 2131755027;
    public static int resourceL = 2131755028;
}
