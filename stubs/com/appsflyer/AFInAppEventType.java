/* Stand-in for the attribution SDK's standard event names (see AppsFlyerLib). */
package com.appsflyer;

public class AFInAppEventType {
    public static final String LOGIN = "af_login";
    public static final String PURCHASE = "af_purchase";
}
