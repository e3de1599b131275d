/*
 * Robolectric tests that launch MyBaker on a 360x640dp xhdpi screen and check its view tree, the
 * calls it makes into the ad SDKs, and the intents its static methods start. The ad SDK classes
 * here only log under their own tags or show a Toast. The tests therefore read what MyBaker called
 * from ShadowLog and ShadowToast rather than from real ads. After calling a static MyBaker method,
 * each test idles the main looper before asserting. Tests that count calls clear ShadowLog first,
 * because it otherwise still holds everything logged during launch.
 */
package com.ixmebex.mybaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

import jp.tjkapp.adfurikunsdk.AdfurikunLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * xhdpi sets density 2, so every pixel size and margin asserted below is twice the dp value
 * MyBaker works from.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyBakerTest {

    /**
     * android.R.id.content is the frame setContentView fills, so its children are the engine's
     * frame followed by the views MyBaker adds to it, in the order they were added.
     */
    private static ViewGroup content(MyBaker activity) {
        return activity.findViewById(android.R.id.content);
    }

    /** The messages logged so far under any of the tags, in order. */
    static List<String> logged(String... tags) {
        List<String> wanted = List.of(tags);
        List<String> messages = new ArrayList<>();
        // ShadowLog.getLogs returns every entry logged so far in this test in order, so messages
        // from several tags come back interleaved as they happened.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (wanted.contains(item.tag)) {
                messages.add(item.msg);
            }
        }
        return messages;
    }

    /**
     * Ad views are placed only through FrameLayout margins with bottom-centre gravity, so left is
     * the left margin and bottom is a distance up from the bottom edge.
     */
    private static void assertAdView(View view, int visibility, int width, int height, int left, int bottom) {
        assertTrue(view instanceof AdfurikunLayout);
        assertEquals(visibility, view.getVisibility());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(width, params.width);
        assertEquals(height, params.height);
        assertEquals(left, params.leftMargin);
        assertEquals(bottom, params.bottomMargin);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
    }

    @Test
    public void launchShowsEngineFrameAndAdViews() {
        // setup() drives the activity through create, start, resume and visible, so onCreate and
        // onResume have both run before the assertions.
        MyBaker activity = Robolectric.buildActivity(MyBaker.class).setup().get();
        ViewGroup content = content(activity);
        // Five children means the engine frame plus exactly four ad views, one banner and three
        // icons.
        assertEquals(5, content.getChildCount());

        // The engine frame's first child is the view the activity's onCreateView returned.
        View glView = ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertTrue(glView instanceof GLSurfaceView);
        // The chooser is read by reflection from GLSurfaceView's private fields; passing sizes[i]
        // as the assertion message names the channel that failed.
        Object chooser = ReflectionHelpers.getField(glView, "mEGLConfigChooser");
        String[] sizes = {"mRedSize", "mGreenSize", "mBlueSize", "mAlphaSize", "mDepthSize", "mStencilSize"};
        // Expected order is red, green, blue, alpha, depth, stencil: 5-6-5 colour with no alpha,
        // 16-bit depth and 8-bit stencil.
        int[] expected = {5, 6, 5, 0, 16, 8};
        for (int i = 0; i < sizes.length; i++) {
            assertEquals(sizes[i], expected[i], (int) ReflectionHelpers.getField(chooser, sizes[i]));
        }

        // 720x1280 px at density 2: banner 100px, icons 160px.
        int match = FrameLayout.LayoutParams.MATCH_PARENT;
        // The banner starts visible at 100px (50dp) tall, while the three 160px (80dp) icons start
        // invisible until a controlAdfuriIcon call shows them.
        assertAdView(content.getChildAt(1), View.VISIBLE, match, 100, 0, 0);
        assertAdView(content.getChildAt(2), View.INVISIBLE, match, 160, 360, 80);
        assertAdView(content.getChildAt(3), View.INVISIBLE, match, 160, 180, 921);
        assertAdView(content.getChildAt(4), View.INVISIBLE, match, 160, 0, 128);

        // GameFeat's stub logs only the bare call name, so contains() checks that activation
        // happened without depending on other messages.
        assertTrue(logged("GameFeat").contains("activateGF"));
        // The exact list also fixes the order, registering the spot before starting it, and shows
        // both calls used the literal spot id YOUR_IMOBILE_SPOT_ID.
        assertEquals(List.of("registerSpotFullScreen YOUR_IMOBILE_SPOT_ID", "start YOUR_IMOBILE_SPOT_ID"),
                logged("ImobileSdkAd"));
    }

    @Test
    public void lifecyclePausesResumesAndReleasesAds() {
        ActivityController<MyBaker> controller = Robolectric.buildActivity(MyBaker.class).setup();
        // Clearing after launch leaves only the lifecycle calls in the log.
        ShadowLog.clear();
        // stop() logs nothing here, so the expected list has entries only for the pauses, the
        // resume and the destroy.
        controller.pause().resume().pause().stop().destroy();
        List<String> expected = new ArrayList<>();
        // Each pause or resume step reaches all four AdfurikunLayout views, so it logs four times;
        // three steps give twelve entries.
        for (String step : new String[] {"onPause", "onResume", "onPause"}) {
            expected.addAll(List.of(step, step, step, step));
        }
        // activityDestory, spelled as the SDK names it, comes first, and only then are the four ad
        // views destroyed.
        expected.add("activityDestory");
        expected.addAll(List.of("destroy", "destroy", "destroy", "destroy"));
        assertEquals(expected, logged("AdfurikunLayout", "ImobileSdkAd"));
    }

    @Test
    public void openTweetDialogSharesCopyOfScreenshot() throws Exception {
        MyBaker activity = Robolectric.buildActivity(MyBaker.class).setup().get();
        // The copy is later compared byte for byte with these bytes, which shows MyBaker copied
        // the file rather than re-encoding it.
        File shot = File.createTempFile("shot", ".jpeg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        Files.write(shot.toPath(), bytes);

        // openTweetDialog is static and needs no activity argument, so it acts on the activity
        // launched above.
        MyBaker.openTweetDialog("I baked a cake", shot.getPath());
        ShadowLooper.idleMainLooper();

        // The shared file is the copy under the fixed name screenshot.jpeg in the public Pictures
        // directory, not the temp file that was passed in.
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "screenshot.jpeg");
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
        // getNextStartedActivity removes and returns the oldest intent the activity started, so
        // this is the first one after launch.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("共有", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the real ACTION_SEND intent as its EXTRA_INTENT, which is where the
        // type, text and stream are checked.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals("I baked a cake", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(copy), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void openTweetDialogWithMissingFileLogsAndStartsNothing() {
        MyBaker activity = Robolectric.buildActivity(MyBaker.class).setup().get();
        // The path is inside the cache directory and is never created, so opening it has to fail.
        String missing = new File(activity.getCacheDir(), "missing.jpeg").getPath();

        MyBaker.openTweetDialog("I baked a cake", missing);
        ShadowLooper.idleMainLooper();

        // Null means no chooser or any other activity was started after the failure.
        assertNull(shadowOf(activity).getNextStartedActivity());
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Debug")) {
            // Passes only if some ERROR-level entry under the Debug tag names the missing path;
            // entries at other levels or without the path don't count.
            logged |= item.type == Log.ERROR && item.msg.contains(missing);
        }
        assertTrue(logged);
    }

    @Test
    public void openInternetViewsUrl() {
        MyBaker activity = Robolectric.buildActivity(MyBaker.class).setup().get();
        // Only the action and the data Uri are checked, not which app would handle the intent.
        MyBaker.openInternet("https://example.com/recipes");
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/recipes"), intent.getData());
    }

    @Test
    public void showReviewPageViewsStorePage() {
        MyBaker activity = Robolectric.buildActivity(MyBaker.class).setup().get();
        MyBaker.showReviewPage();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Only the id query parameter is checked, and it must equal the app's package name; the
        // scheme and host of the store link are not asserted.
        assertEquals("com.ixmebex.mybaker", intent.getData().getQueryParameter("id"));
    }

    @Test
    public void openImobileWallAdShowsSpot() {
        Robolectric.buildActivity(MyBaker.class).setup();
        MyBaker.openImobileWallAd();
        ShadowLooper.idleMainLooper();
        // The i-mobile stub's showAd toasts the spot id it was given, so the latest toast shows
        // which spot MyBaker asked for.
        assertEquals("YOUR_IMOBILE_SPOT_ID", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openWallAdShowsGameFeatWall() {
        Robolectric.buildActivity(MyBaker.class).setup();
        MyBaker.openWallAd();
        ShadowLooper.idleMainLooper();
        // The GameFeat stub's wall is a Toast with the fixed text GameFeat, so its presence shows
        // show() was called.
        assertEquals("GameFeat", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void controlAdfuriIconsShowAndHideEachIcon() {
        ViewGroup content = content(Robolectric.buildActivity(MyBaker.class).setup().get());
        // The three icon controls share a static int-argument shape, so IntConsumer lets one loop
        // test them all.
        IntConsumer[] controls = {MyBaker::controlAdfuriIcon, MyBaker::controlAdfuriIcon2, MyBaker::controlAdfuriIcon3};
        for (int i = 0; i < controls.length; i++) {
            // Icon i is content child i + 2, because child 0 is the engine frame and child 1 the
            // banner.
            View icon = content.getChildAt(i + 2);
            ShadowLog.clear();
            // Argument 0 shows the icon and restarts its rotation, and argument 1 hides it and
            // stops rotation.
            controls[i].accept(0);
            ShadowLooper.idleMainLooper();
            assertEquals(View.VISIBLE, icon.getVisibility());
            assertEquals(List.of("restartRotateAd"), logged("AdfurikunLayout"));

            // The log is cleared only once per icon, so after hiding it holds both the restart and
            // the stop, in that order.
            controls[i].accept(1);
            ShadowLooper.idleMainLooper();
            assertEquals(View.INVISIBLE, icon.getVisibility());
            assertEquals(List.of("restartRotateAd", "stopRotateAd"), logged("AdfurikunLayout"));
        }
    }
}
