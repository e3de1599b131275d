// Stand-in for the Adfurikun ad SDK's ad view: an empty frame whose calls only log.
package jp.tjkapp.adfurikunsdk;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class AdfurikunLayout extends FrameLayout {
    private static final String TAG = "AdfurikunLayout";

    public AdfurikunLayout(Context context) {
        super(context);
    }

    /**
     * This stub discards the key, while the real view uses it to request ads.
     */
    public void setAdfurikunAppKey(String appKey) {
    }

    public void setTransitionType(int transitionType) {
    }

    public void startRotateAd() {
        Log.d(TAG, "startRotateAd");
    }

    public void restartRotateAd() {
        Log.d(TAG, "restartRotateAd");
    }

    public void stopRotateAd() {
        Log.d(TAG, "stopRotateAd");
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    public void destroy() {
        Log.d(TAG, "destroy");
    }
}
