// Stand-in for the i-mobile ad SDK: its calls only log, and the full-screen ad is a plain Toast naming its spot id.
package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

public class ImobileSdkAd {
    private static final String TAG = "ImobileSdkAd";

    public static void registerSpotFullScreen(Activity activity, String publisherId, String mediaId, String spotId) {
        Log.d(TAG, "registerSpotFullScreen " + spotId);
    }

    public static void start(String spotId) {
        Log.d(TAG, "start " + spotId);
    }

    public static void showAd(Activity activity, String spotId) {
        Toast.makeText(activity, spotId, Toast.LENGTH_SHORT).show();
    }

    public static void activityDestory() {
        Log.d(TAG, "activityDestory");
    }
}
