/* Stand-in for the mobile ads SDK's start-up status (see MobileAds). */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
