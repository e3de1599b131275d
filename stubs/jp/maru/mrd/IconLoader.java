// Stand-in for the AST ad SDK's icon loader: its calls only log.
package jp.maru.mrd;

import android.content.Context;
import android.util.Log;

public class IconLoader<T> {
    private static final String TAG = "IconLoader";

    public IconLoader(String mediaCode, Context context) {
    }

    public void setRefreshInterval(int seconds) {
    }

    public void startLoading() {
        Log.d(TAG, "startLoading " + this);
    }

    public void stopLoading() {
        Log.d(TAG, "stopLoading " + this);
    }

    public void refresh() {
        Log.d(TAG, "refresh " + this);
    }
}
