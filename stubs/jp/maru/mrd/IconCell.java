// Stand-in for the AST ad SDK's icon cell: an empty frame, inflatable from XML, that logs the loader it joins.
package jp.maru.mrd;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class IconCell extends FrameLayout {
    public IconCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addToIconLoader(IconLoader loader) {
        Log.d("IconCell", "addToIconLoader " + loader);
    }

    public void setTitleColor(int color) {
    }
}
