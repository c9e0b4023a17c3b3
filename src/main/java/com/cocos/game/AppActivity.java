/*
 * The game's Activity: it hands itself to each helper, then starts them from its own onCreate,
 * onStart and onResume.
 */
package com.cocos.game;

import android.app.Activity;
import android.os.Bundle;

public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every helper gets this Activity through init before any of the start-up calls below is
        // made.
        AppHelper.init(this);
        AppsFlyerHelper.init(this);
        FaceBookHelper.init(this);
        FirebaseHelper.init(this);
        GoogleAdHelper.init(this);
        GoogleLoginHelper.init(this);
        GooglePayHelper.init(this);
        SingularHelper.init(this);
        // Six helpers get onCreate here; SingularHelper starts through initSDK instead, and
        // AppHelper only gets init.
        AppsFlyerHelper.onCreate();
        FaceBookHelper.onCreate();
        FirebaseHelper.onCreate();
        GoogleAdHelper.onCreate();
        GoogleLoginHelper.onCreate();
        GooglePayHelper.onCreate();
        SingularHelper.initSDK();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // AppsFlyerHelper is the only helper told of onStart.
        AppsFlyerHelper.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on each return to the front, not only after onCreate, so
        // GooglePayHelper.onResume can run many times.
        GooglePayHelper.onResume();
    }
}
