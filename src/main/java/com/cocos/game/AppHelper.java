/*
 * Static bridge between the game and Android. It holds a weak reference to the current Activity, a
 * player ID and a build version, and answers locale, package-version and memory queries, returning
 * "", 0 or "0" when no Activity is alive. handleException sends a script error to FirebaseHelper
 * and ThinkingDataHelper, then shows at most one blocking dialog on the UI thread. setPlayerID
 * stores the ID and passes it on to the AppsFlyer, Firebase, Singular and TapDB helpers. init must
 * run before any method that reads the Activity, because getActivity dereferences sActivity
 * without a null check.
 */
package com.cocos.game;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Debug;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class AppHelper {

    private static final String TAG = AppHelper.class.getSimpleName();

    /**
     * The last error dialog that was shown, held weakly so it does not keep its Activity alive;
     * handleException checks it so that repeated errors do not stack dialogs.
     */
    private static WeakReference<AlertDialog> currentDialog;
    /**
     * Weak, so this class does not keep a destroyed Activity alive; get() then returns null, and
     * callers treat that as "not available".
     */
    private static WeakReference<Activity> sActivity;
    /**
     * Created once in init on the main looper; runOnUiThread can only post after that.
     */
    private static Handler mainThreadHandler;
    /**
     * Reported as "0.0" until setBuildVersion is called.
     */
    private static String sBuildVersion = "0.0";

    /**
     * Empty until setPlayerID succeeds; it is sent with Firebase script-error reports and
     * AppsFlyer events.
     */
    private static String sPlayerID = "";

    public static String GetCountry() {
        try {
            // Uses the first locale in the default list; getISO3Country gives a three-letter code
            // and throws MissingResourceException when none exists, which ends up as "".
            return LocaleList.getDefault().get(0).getISO3Country();
        } catch (Exception e) {
            Log.e(TAG, TAG + ".GetCountry: failed, " + "Exception: " + e);
        }
        return "";
    }

    public static String GetCurrentLanguage() {
        try {
            return LocaleList.getDefault().get(0).getLanguage();
        } catch (Exception e) {
            Log.e(TAG, TAG + ".GetCurrentLanguage: failed, " + "Exception: " + e);
        }
        return "";
    }

    public static String GetPackageName(){
        ThreadHelper.PrintThreadBelong(TAG + ".GetPackageName");
        Activity activity = getActivity();
        if (activity == null) {
            return "";
        }
        return activity.getPackageName();
    }

    public static int GetPackageVersionCode(){
        Activity activity = getActivity();
        if (activity == null) {
            return 0;
        }
        try {
            PackageManager pm = activity.getApplicationContext().getPackageManager();
            // Version code and version name both come from the package's own PackageInfo; any
            // lookup failure is logged and the default is returned.
            PackageInfo pi = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            if (pi != null) {
                return pi.versionCode;
            }
        } catch (Exception e) {
            Log.e(TAG, TAG + ".GetPackageVersionCode: failed, " + "Exception: " + e);
        }
        return 0;
    }

    public static String GetPackageVersionName(){
        Activity activity = getActivity();
        if (activity == null) {
            // This getter's fallback is the string "0", not the 0 that GetPackageVersionCode
            // returns.
            return "0";
        }
        try {
            PackageManager pm = activity.getApplicationContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            if (pi != null) {
                return pi.versionName;
            }
        } catch (Exception e) {
            Log.e(TAG, TAG + ".GetPackageVersionName: failed, " + "Exception: " + e);
        }
        return "0";
    }

    public static void GotoVendorMarket(final String url){
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Log.d(TAG, TAG + ".GotoVendorMarket: " + "url[" + url + "]");
        // Only the hop to the UI thread happens here; gotoVendorMarket reads the Activity again,
        // because it may be collected before the runnable runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gotoVendorMarket(url);
            }
        });
    }

    /**
     * Divides by 1024 at most twice with truncating integer division, then groups digits in
     * threes. Example: 3221225472 becomes 3145728 KB, then 3072 MB, then "3,072MB"; 512 stays
     * "512" with no suffix. Values of 1024 MB or more stay in MB.
     */
    private static String formatSize(long size) {
        String suffix = null;
        if (size >= 1024) {
            suffix = "KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "MB";
                size /= 1024;
            }
        }
        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));
        // Commas are inserted from the right. For "3072" the offset starts at 1, giving "3,072",
        // and the next offset of -2 ends the loop. Inserting right to left keeps the lower offsets
        // valid.
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }

        if (suffix != null) {
            resultBuffer.append(suffix);
        }

        return resultBuffer.toString();
    }

    public static Activity getActivity() {
        // Throws NullPointerException if init has never run, because sActivity is still null.
        return sActivity.get();
    }

    public static String getBuildVersion() {
        return sBuildVersion;
    }

    public static String getGameVersion() {
        // Example: version code 42 gives "1.42"; with no Activity the code is 0, so the result is
        // "1.0".
        return "1." + GetPackageVersionCode();
    }

    public static String getMemoryInfo() {
        Activity activity = getActivity();
        if (activity == null) {
            return "";
        }
        // These are device-wide figures in bytes, not figures for this app. Each is passed through
        // formatSize and labelled in Chinese as total and available memory.
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);

        long totalSize = memoryAppTotal(info);
        long availableSize = memoryAppAvailable(info);

        return "总内存: " + formatSize(totalSize) +
                "\n" +
                "可用内存: " + formatSize(availableSize);
    }

    public static String getMemoryUsage() {
        Activity activity = getActivity();
        if (activity == null) {
            return "";
        }
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Only this process is queried, so the returned array has exactly one entry, which is read
        // at index 0.
        int []pids = {android.os.Process.myPid()};

        Debug.MemoryInfo[] memoryInfos = activityManager.getProcessMemoryInfo(pids);
        Debug.MemoryInfo info = memoryInfos[0];
        // Debug.MemoryInfo totals are already in kilobytes, so they are printed raw without
        // formatSize.
        return "Total Private Dirty Memory (KB): " + info.getTotalPrivateDirty() +
                "\n" +
                "Total PSS Memory (KB): " + info.getTotalPss() +
                "\n" +
                "Total Shared Dirty Memory (KB): " + info.getTotalSharedDirty();
    }

    public static String getPlayerID() {
        return sPlayerID;
    }

    public static String getUTC0Time() {
        // A new formatter is built on each call, so no SimpleDateFormat is shared across threads;
        // it is not thread-safe. The zone is forced to UTC to match the literal 'Z'.
        SimpleDateFormat simpleDateFormatUTC0 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        simpleDateFormatUTC0.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormatUTC0.format(new Date());
    }

    private static void gotoVendorMarket(String url) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        String uri = "market://details?id=" + GetPackageName();
        Log.d(TAG, TAG + ".gotoVendorMarket: " + "uri[" + uri + "], url[" + url + "]");
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                if (intent.resolveActivity(activity.getPackageManager()) != null){
                    activity.startActivity(intent);
                } else {
                    Log.e(TAG, TAG + ".gotoVendorMarket: " + "no vendor market, nor browser");
                }
            }
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, TAG + ".gotoVendorMarket: " + "failed, " + "Exception: " + e);
        }
    }

    public static void handleException(final String location, final String message, final String stack) {
        // The error is reported on the caller's thread before the Activity check, so reporting
        // happens even when no dialog can be shown.
        reportScriptError(location, message, stack);

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A dialog that is still on screen wins, so a burst of errors produces one dialog
                // showing the first error, while every error is still reported.
                AlertDialog lastDialog = null == currentDialog ? null : currentDialog.get();
                if (null != lastDialog && lastDialog.isShowing()) {
                    return;
                }

                String gameVersion = getGameVersion();
                String buildVersion = getBuildVersion();
                String template = "Location: %s\nMessage: %s\nStack: %s";
                String text = String.format(template, location, message, stack);
                // Because it is not cancelable, only Confirm closes the dialog; back and outside
                // touches are ignored.
                currentDialog = new WeakReference<>(new AlertDialog.Builder(activity)
                        .setTitle("Script Error")
                        .setMessage(text)
                        .setPositiveButton("Confirm", null)
                        .setCancelable(false).show());
            }
        });
    }

    public static void init(Activity activity) {
        // Each call replaces the Activity reference, but the main-thread handler is built only the
        // first time.
        sActivity = new WeakReference<>(activity);
        if (mainThreadHandler == null) {
            mainThreadHandler = new Handler(Looper.getMainLooper());
        }
    }

    private static long memoryAppAvailable(final ActivityManager.MemoryInfo info) {
        return info.availMem;
    }

    private static long memoryAppTotal(final ActivityManager.MemoryInfo info) {
        return info.totalMem;
    }

    private static void reportScriptError(final String location, final String message, final String stack) {
        ThreadHelper.PrintThreadBelong(TAG + ".reportScriptError");

        // Firebase gets the current player ID along with the error; ThinkingDataHelper gets only
        // location, message and stack.
        FirebaseHelper.reportScriptError(sPlayerID, location, message, stack);
        ThinkingDataHelper.reportScriptError(location, message, stack);
    }

    public static void runOnUiThread(Runnable action) {
        // Calls made before init are logged and dropped, not queued.
        if (null != mainThreadHandler) {
            mainThreadHandler.post(action);
        } else {
            Log.e(TAG, "runOnUIThread called before AppHelper was initialized!");
        }
    }

    public static void setBuildVersion(String buildVersion) {
        Log.d(TAG, "AppHelper.setBuildVersion: " + "buildVersion[" + buildVersion + "]");
        AppHelper.sBuildVersion = buildVersion;
    }

    /**
     * If no Activity is alive the ID is not even stored. Otherwise sPlayerID changes at once,
     * while the SDK updates run later on the UI thread.
     */
    public static void setPlayerID(final String playerID) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Log.d(TAG, TAG + ".setPlayerID: " + "playerID[" + playerID + "]");
        sPlayerID = playerID;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppsFlyerHelper.setCustomUserID(playerID);
                FirebaseHelper.setUser(playerID);
                SingularHelper.setCustomUserID(playerID);
                TapDBHelper.setUser(playerID);
            }
        });
    }
}
