// Stand-in for the GameFeat ad SDK's controller: activating only logs, and the wall is a plain Toast.
package jp.basicinc.gamefeat.android.sdk.controller;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class GameFeatAppController {
    private static final String TAG = "GameFeat";

    public void activateGF(Context context, boolean option1, boolean option2, boolean option3) {
        Log.d(TAG, "activateGF");
    }

    public void show(Context context) {
        Toast.makeText(context, "GameFeat", Toast.LENGTH_SHORT).show();
    }
}
