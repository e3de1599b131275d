/*
 * Calls NativeCodeAst's static JNI entry points against a launched MyBaker and checks the rows of
 * icon-ad cells they add to the engine frame. Show and hide called before init only log a warning
 * and touch no loader or view. Init builds two rows, each with three IconCells attached to that
 * row's own IconLoader. The IconCell and IconLoader stubs log the loader's default toString, so
 * equal messages mean the same loader and different messages mean different ones. Hide then stops
 * each loader and makes both rows invisible, and show starts and refreshes each loader and makes
 * both rows visible.
 */
package com.ixmebex.mybaker;

import static com.ixmebex.mybaker.MyBakerTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.HashSet;
import java.util.List;

import jp.maru.mrd.IconCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

// NativeCodeAst builds its rows once per process, so the whole sequence runs in one test, on a screen
// wider than the 320dp base: 1080px at density 2.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w540dp-h960dp-xhdpi")
public class NativeCodeAstTest {

    /** Checks that each message is the given call, once for each of two distinct loaders. */
    private static void assertBothLoaders(String call, List<String> messages) {
        // Exactly two entries are expected, one for each row's loader.
        assertEquals(2, messages.size());
        assertTrue(messages.get(0).startsWith(call + " "));
        assertTrue(messages.get(1).startsWith(call + " "));
        // Both entries start with the same call, so they differ only if the loaders' toString
        // differs, which shows two distinct loaders.
        assertEquals(2, new HashSet<>(messages).size());
    }

    @Test
    public void astRowsAreBuiltOnceThenShownAndHidden() {
        MyBaker activity = Robolectric.buildActivity(MyBaker.class).setup().get();
        // This is the engine frame; before init it holds only the GL view, hence the count of one
        // below.
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        NativeCodeAst.showAstJNI();
        NativeCodeAst.hideAstJNI();
        ShadowLooper.idleMainLooper();
        // Each early call logs the same warning, one per call, and no loader is touched.
        assertEquals(List.of("*** NativeCodeAst is not initialized!", "*** NativeCodeAst is not initialized!"),
                logged("AST_DEBUG"));
        assertEquals(List.of(), logged("IconLoader"));
        assertEquals(1, frame.getChildCount());

        // The second init leaves the frame unchanged: three children, the GL view plus two rows,
        // not five.
        NativeCodeAst.initAstJNI();
        ShadowLooper.idleMainLooper();
        NativeCodeAst.initAstJNI();
        ShadowLooper.idleMainLooper();
        assertEquals(3, frame.getChildCount());
        for (int row = 1; row <= 2; row++) {
            // Each row is a RelativeLayout whose first child holds three columns, and each column
            // wraps an IconCell as its first child.
            RelativeLayout rowView = (RelativeLayout) frame.getChildAt(row);
            ViewGroup columns = (ViewGroup) rowView.getChildAt(0);
            assertEquals(3, columns.getChildCount());
            for (int column = 0; column < 3; column++) {
                assertTrue(((ViewGroup) columns.getChildAt(column)).getChildAt(0) instanceof IconCell);
                // Each column is wide enough for its 80dp icon.
                assertTrue(columns.getChildAt(column).getWidth() >= 160);
            }
        }
        List<String> cellLoaders = logged("IconCell");
        assertEquals(6, cellLoaders.size());
        // Each row's three cells join that row's loader.
        assertEquals(1, new HashSet<>(cellLoaders.subList(0, 3)).size());
        assertEquals(1, new HashSet<>(cellLoaders.subList(3, 6)).size());
        // The two rows use two different loaders, so the six cells split into two groups of three.
        assertEquals(2, new HashSet<>(cellLoaders).size());

        ShadowLog.clear();
        NativeCodeAst.hideAstJNI();
        ShadowLooper.idleMainLooper();
        // Hiding stops both loaders once each and changes only visibility; the rows stay in the
        // frame.
        assertBothLoaders("stopLoading", logged("IconLoader"));
        assertEquals(View.INVISIBLE, frame.getChildAt(1).getVisibility());
        assertEquals(View.INVISIBLE, frame.getChildAt(2).getVisibility());

        ShadowLog.clear();
        NativeCodeAst.showAstJNI();
        ShadowLooper.idleMainLooper();
        // Show handles one loader at a time, startLoading then refresh, so the even entries are
        // starts and the odd ones refreshes.
        List<String> calls = logged("IconLoader");
        assertEquals(4, calls.size());
        assertBothLoaders("startLoading", List.of(calls.get(0), calls.get(2)));
        assertBothLoaders("refresh", List.of(calls.get(1), calls.get(3)));
        assertEquals(View.VISIBLE, frame.getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, frame.getChildAt(2).getVisibility());
    }
}
