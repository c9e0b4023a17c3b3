/*
 * Signs the player in with Google through the Android Credential Manager and passes the ID token
 * and account id to the game's JavaScript. After init stores the activity, onCreate creates the
 * CredentialManager on the UI thread. signIn, resignIn and bind each post to the UI thread and
 * call CredentialManagerLogIn with their own request code. That code travels through the async
 * callback to handleSignIn or handleFailed, which pick the matching script and evaluate it on the
 * game thread. Only a Google ID token credential produces a success script.
 */
package com.cocos.game;

import android.app.Activity;
import android.os.CancellationSignal;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.PasswordCredential;
import androidx.credentials.PublicKeyCredential;
import androidx.credentials.exceptions.GetCredentialException;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class GoogleLoginHelper {

    private static final String TAG = GoogleLoginHelper.class.getSimpleName();

    private static final String WEB_CLIENT_ID = "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com";
    /**
     * The three request codes only select which JavaScript callback receives the result; any other
     * value is logged and dropped by handleSignIn and handleFailed.
     */
    private static final int RC_SIGN_IN = 1001;
    private static final int RC_RESIGN_IN = 1002;
    private static final int RC_BIND = 1003;
    /**
     * Created by initSDK from the application context; CredentialManagerLogIn dereferences it, so
     * onCreate must have run first.
     */
    private static CredentialManager sCredentialManager;
    private static WeakReference<Activity> sActivity;
    private static final Executor sCallbackExecutor = Executors.newSingleThreadExecutor();

    public static Activity getActivity() {

        return sActivity.get();

    }

    public static void init(Activity activity) {

        sActivity = new WeakReference<>(activity);

    }

    private static void initSDK() {

        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Log.d(TAG, "GoogleLoginHelper.initSDK: started");
        sCredentialManager = CredentialManager.create(activity.getApplicationContext());
        Log.d(TAG, "GoogleLoginHelper.initSDK: ended");

    }

    public static void onCreate() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            initSDK();
        });
    }

    /**
     * Runs on the executor thread handed to getCredentialAsync. Passkey and password credentials,
     * custom credentials of another type, and a Google credential with an empty id all return
     * without any script, so neither success nor failure reaches the game.
     */
    public static void handleSignIn(GetCredentialResponse result, int requestCode) {
        // Handle the successfully returned credential.
        Credential credential = result.getCredential();
        final String idToken;
        final String eMail;
        if (credential instanceof PublicKeyCredential
        ) {
            Log.d(TAG, " " + "Invalid LogIn Options PublicKeyCredential");
            return;
        } else if (credential instanceof PasswordCredential
        ) {
            Log.d(TAG, " " + "Invalid LogIn Options PasswordCredential ");
            return;
        } else if (credential instanceof CustomCredential
        ) {
            if (GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType())
            ) {
                // The value from getId is what the rest of this method logs and passes as eMail;
                // an empty one stops the flow here.
                GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.getData());
                idToken = googleIdTokenCredential.getIdToken();
                eMail = googleIdTokenCredential.getId();
                if (eMail.isEmpty()) {
                    Log.w(TAG, "GoogleLoginHelper.handleSignIn: LogIn Fail , missing eMail Address");
                    return;
                }
            } else {
                return;
            }
        } else {
            return;
        }
        Log.d(TAG, "GoogleLoginHelper.handleSignIn: requestCode[" + requestCode + "]" +
                ", eMail[" + eMail + "]");
        final String script;
        switch (requestCode) {
            case RC_SIGN_IN:
                // Example: requestCode 1001 with token T and id U yields
                // GoogleLoginHelper.OnSignIn("T","U");.
                script = "GoogleLoginHelper.OnSignIn(\"" + idToken + "\",\"" + eMail + "\");";
                break;
            case RC_RESIGN_IN:
                script = "GoogleLoginHelper.OnResignIn(\"" + idToken + "\",\"" + eMail + "\");";
                break;
            case RC_BIND:
                script = "GoogleLoginHelper.OnBind(\"" + idToken + "\",\"" + eMail + "\");";
                break;
            default:
                Log.w(TAG, "GoogleLoginHelper.handleSignIn: invalid requestCode[" + requestCode + "]");
                return;
        }
        // Evaluation is moved to the game thread because this method runs on the background
        // executor.
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString(script);
            }
        });
    }

    /**
     * Reached from onError for any GetCredentialException; the failure scripts take no arguments,
     * so the game learns only which flow failed.
     */
    public static void handleFailed(int requestCode) {
        Log.d(TAG, "GoogleLoginHelper.handleFailed: requestCode[" + requestCode + "]");
        final String script;
        switch (requestCode) {
            case RC_SIGN_IN:
                script = "GoogleLoginHelper.OnSignInFailed()";
                break;
            case RC_RESIGN_IN:
                script = "GoogleLoginHelper.OnResignInFailed()";
                break;
            case RC_BIND:
                script = "GoogleLoginHelper.OnBindFailed()";
                break;
            default:
                Log.w(TAG, "GoogleLoginHelper.handleFailed: invalid requestCode[" + requestCode + "]");
                return;
        }
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString(script);
            }
        });
    }

    /**
     * requestCode is captured by the callback, so the result is routed back to the flow that
     * started the request.
     */
    public static void CredentialManagerLogIn(int requestCode) {
        GetSignInWithGoogleOption googleIdOption = new GetSignInWithGoogleOption.Builder(WEB_CLIENT_ID)
                .build();

        GetCredentialRequest request =
                new GetCredentialRequest.Builder()
                        .addCredentialOption(googleIdOption)
                        .build();
        // The cancel listener only logs and sends nothing to the game.
        CancellationSignal cancellationSignal = new CancellationSignal();
        cancellationSignal.setOnCancelListener(() -> Log.d(TAG, "GoogleLoginHelper.initSDK: " + "User Login Cancelled ! "));

        // getActivity must return a live activity here, since this method does not check it for
        // null the way the public entry points do.
        sCredentialManager.getCredentialAsync(
                getActivity(),
                request,
                cancellationSignal,
                sCallbackExecutor,
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                    @Override
                    public void onError(@NonNull GetCredentialException e) {
                        Log.d(TAG, "GoogleLoginHelper.CreateCredential: getCredentialAsync Failed !" +
                                " Error Message:" + e.getMessage() +
                                ", ErrorCause:" + e.getCause() + ".");
                        handleFailed(requestCode);
                    }

                    @Override
                    public void onResult(@NonNull GetCredentialResponse result) {
                        handleSignIn(result, requestCode);
                    }
                });
    }

    /**
     * Public and callable directly, but bind is the path that first moves the request onto the UI
     * thread.
     */
    public static void _bind() {
        Log.d(TAG, "GoogleLoginHelper._signIn: CredentialManagerLogIn started");
        CredentialManagerLogIn(RC_BIND);
    }

    /**
     * Returns silently if the activity is gone, otherwise posts the bind flow to the UI thread.
     */
    public static void bind() {

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(GoogleLoginHelper::_bind);

    }

    private static void _signIn() {
        Log.d(TAG, "GoogleLoginHelper._signIn: CredentialManagerLogIn started");
        CredentialManagerLogIn(RC_SIGN_IN);
    }

    /**
     * Same pattern as bind, using RC_SIGN_IN.
     */
    public static void signIn() {

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            _signIn();
        });

    }

    public static void _resignIn() {
        Log.d(TAG, "GoogleLoginHelper._signIn: CredentialManagerLogIn started");
        CredentialManagerLogIn(RC_RESIGN_IN);
    }

    /**
     * Same pattern as bind, using RC_RESIGN_IN.
     */
    public static void resignIn() {

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(GoogleLoginHelper::_resignIn);

    }

}
