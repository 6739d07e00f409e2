/*
 * Runs each screen of the app in Robolectric against a MockWebServer bound to the port of
 * api_base_url, so the app's Retrofit client reaches it without change. setUp installs a
 * dispatcher that records every request path in requests and answers the categories endpoint, the
 * videos endpoint by its category_id, and one image path; serverError turns every answer into a
 * 500. The helpers move the main looper's clock and sleep in turns, so replies read on background
 * threads can post their callbacks and have them run. Tests then assert on adapters, started
 * intents, player state and the ad calls' log lines. The server is started before each test and
 * shut down after it.
 */
package com.bradavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Each job of the app, run through its own screens against a MockWebServer on the API's port. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The dispatcher compares these with the encoded path alone, so the query is not part of the
     * match; requests holds the full path with its query, which is why openCategory looks for
     * VIDEOS + "?category_id=1".
     */
    private static final String CATEGORIES = "/111/blouse_marathi_categories_api.php";
    private static final String VIDEOS = "/111/blouse_marathi_videos_api.php";

    private final MockWebServer server = new MockWebServer();
    /**
     * The dispatcher runs on the server's threads while the test thread reads this list, hence a
     * thread-safe list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * volatile so a change made by the test thread is seen by the server's threads.
     */
    private volatile boolean serverError;

    @Before
    public void setUp() throws Exception {
        // Registers Picasso's provider under this app's authority, so Picasso.get() has a context
        // in the test application.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.bradavel.com.squareup.picasso");
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Recorded before the error check, so errorStatusLeavesListsEmpty can count
                // requests even when every reply is a 500.
                requests.add(request.getPath());
                if (serverError) {
                    return new MockResponse().setResponseCode(500);
                }
                String path = request.getRequestUrl().encodedPath();
                String category = request.getRequestUrl().queryParameter("category_id");
                if (path.equals(CATEGORIES)) {
                    // Category 1's image points back at this server, so its fetch shows up in
                    // requests; category 2's image is the empty string.
                    return json("{\"cat_id\":1,\"cat_name\":\"Cotton\",\"cat_image\":\"" + server.url("/cat1.png") + "\"},"
                            + "{\"cat_id\":2,\"cat_name\":\"Silk\",\"cat_image\":\"\"}");
                } else if (path.equals(VIDEOS) && "1".equals(category)) {
                    // Only category_id "1" has videos; its second video has an empty
                    // youtube_video_id.
                    return json("{\"video_id\":10,\"category_id\":1,\"video_title\":\"Neck\",\"youtube_video_id\":\"abc\"},"
                            + "{\"video_id\":11,\"category_id\":1,\"video_title\":\"Sleeve\",\"youtube_video_id\":\"\"}");
                } else if (path.equals(VIDEOS)) {
                    // Any other or missing category_id gets an empty list, {"data":[]}.
                    return json("");
                } else if (path.equals("/cat1.png")) {
                    try {
                        // Serves the launcher icon's bytes, so Picasso has a real image to decode.
                        return new MockResponse().setBody(new Buffer().readFrom(
                                RuntimeEnvironment.getApplication().getResources().openRawResource(R.mipmap.ic_launcher)));
                    } catch (IOException e) {
                        throw new AssertionError(e);
                    }
                }
                // Every other path gets a 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        // Only the port of api_base_url is used; the server must be listening there before any
        // activity makes its first call.
        Uri base = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url));
        server.start(base.getPort());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Wraps already comma-joined items, so json("") yields {"data":[]}.
     */
    private static MockResponse json(String items) {
        return new MockResponse().setBody("{\"data\":[" + items + "]}");
    }

    /**
     * Runs at most 200 steps of 25 ms looper time plus a 25 ms real sleep, about 5 seconds, and
     * the final assert fails the test if the condition is still false.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The clock moves on too, for delayed messages such as Picasso's batches.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idleStep();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void idleStep() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        // The real sleep lets background threads, such as the HTTP client and the server, get on
        // while the looper is idle.
        Thread.sleep(25);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent video(Class<?> type, String videoId) {
        return new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("video_id", videoId).putExtra("video_title", "Neck").putExtra("category_id", "1");
    }

    /**
     * Waits until the adapter is set and every item has a laid-out child; callers then use
     * getChildAt(i) by position, which relies on each row of these short lists being laid out.
     */
    private static RecyclerView listed(Activity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recycler_mr_view_list);
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    /**
     * Depth-first search of the view tree; returns null when no WebView is found.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Plays the part of the YouTube IFrame page: the player reports ready to the activity. */
    private static WebView ready(YouTubePlayerView player) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = webView(player);
        // The player library registers this bridge as a JavaScript interface on its WebView;
        // calling its methods here reports the ready events without a page.
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(webView).getJavascriptInterface("YouTubePlayerBridge");
        bridge.sendYouTubeIFrameAPIReady();
        bridge.sendReady();
        shadowOf(Looper.getMainLooper()).idle();
        return webView;
    }

    private static void fullScreenButton(YouTubePlayerView player) {
        // The button's id comes from the player library's resources; idling afterwards runs the
        // click's posted work.
        player.findViewById(com.pierfrancescosoffritti.androidyoutubeplayer.R.id.fullscreen_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Full screen turns landscape at full height; leaving it turns portrait at wrap_content. */
    private static void fullScreenInAndOut(Activity screen, YouTubePlayerView player) {
        fullScreenButton(player);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.getLayoutParams().height);
        fullScreenButton(player);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, player.getLayoutParams().height);
    }

    @Test
    public void browseCategories() throws Exception {
        // Drops any cached copy of the image, so the fetch reaches the server and /cat1.png
        // appears in requests.
        Picasso.get().invalidate(server.url("/cat1.png").toString());
        MainActivity main = start(MainActivity.class, null);
        ListView list = main.findViewById(R.id.list_category);
        idleUntil(() -> list.getAdapter() != null);

        // The categories call is the first request the main screen makes.
        assertEquals(CATEGORIES, requests.get(0));
        assertEquals(2, list.getAdapter().getCount());
        // The first row's cat_image is fetched; the second, empty one shows the launcher icon.
        ImageView served = list.getAdapter().getView(0, null, list).findViewById(R.id.category_img);
        ImageView empty = list.getAdapter().getView(1, null, list).findViewById(R.id.category_img);
        idleUntil(() -> requests.contains("/cat1.png") && served.getDrawable() != null && empty.getDrawable() != null);
    }

    @Test
    public void openCategory() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        ListView rows = main.findViewById(R.id.list_category);
        idleUntil(() -> rows.getAdapter() != null);
        // Row 0 is "Cotton", whose cat_id 1 is passed on as the string "1".
        shadowOf(rows).performItemClick(0);

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(VideosListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("category_id"));
        assertEquals("Cotton", opened.getStringExtra("category_name"));

        VideosListActivity videos = start(VideosListActivity.class, opened);
        // The category title lives in the action bar's custom view.
        TextView title = videos.getSupportActionBar().getCustomView().findViewById(R.id.mr_category_title);
        assertEquals("Cotton", title.getText().toString());
        RecyclerView list = listed(videos);
        assertTrue(requests.contains(VIDEOS + "?category_id=1"));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Neck", ((TextView) list.getChildAt(0).findViewById(R.id.mr_titles)).getText().toString());
        // The row with an empty youtube_video_id still shows its title and the launcher icon.
        ImageView thumb = list.getChildAt(1).findViewById(R.id.video_thumbs);
        idleUntil(() -> thumb.getDrawable() != null);
    }

    @Test
    public void previewVideo() throws Exception {
        VideosListActivity videos = start(VideosListActivity.class, new Intent()
                .putExtra("category_id", "1").putExtra("category_name", "Cotton"));
        // Row 0 is "Neck", with youtube_video_id "abc".
        listed(videos).getChildAt(0).performClick();

        Intent preview = shadowOf(videos).getNextStartedActivity();
        assertEquals(VideosPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("abc", preview.getStringExtra("video_id"));
        assertEquals("Neck", preview.getStringExtra("video_title"));
        assertEquals("1", preview.getStringExtra("category_id"));

        VideosPreviewActivity screen = start(VideosPreviewActivity.class, preview);
        assertEquals("Neck", ((TextView) screen.findViewById(R.id.mr_titles)).getText().toString());
        RecyclerView related = listed(screen);
        assertEquals(2, related.getAdapter().getItemCount());

        screen.findViewById(R.id.mr_img_prv).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideosActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("abc", play.getStringExtra("video_id"));
        assertEquals("Neck", play.getStringExtra("video_title"));
        assertEquals("1", play.getStringExtra("category_id"));

        // Row 1 is "Sleeve"; its empty youtube_video_id is passed on as "" rather than left out.
        related.getChildAt(1).performClick();
        Intent row = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideosRelatedActivity.class.getName(), row.getComponent().getClassName());
        assertEquals("", row.getStringExtra("video_id"));
        assertEquals("Sleeve", row.getStringExtra("video_title"));
        assertEquals("1", row.getStringExtra("category_id"));
    }

    @Test
    public void playVideo() throws Exception {
        // The controller is kept so the test can drive the screen through destroy.
        ActivityController<VideosActivity> controller = Robolectric.buildActivity(VideosActivity.class, video(VideosActivity.class, "abc")).setup();
        VideosActivity screen = controller.get();
        YouTubePlayerView player = screen.findViewById(R.id.youtube_videos_player);
        WebView webView = ready(player);
        // Once ready, the player loads the intent's video id from time 0.0.
        assertEquals("javascript:loadVideo('abc', 0.0)", shadowOf(webView).getLastLoadedUrl());
        // The play screen also lists the two videos of category "1".
        assertEquals(2, listed(screen).getAdapter().getItemCount());

        fullScreenInAndOut(screen, player);

        // Destroying the activity must also destroy the player's WebView.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    @Test
    public void errorStatusLeavesListsEmpty() throws Exception {
        // Set before any screen starts, so all four calls get a 500.
        serverError = true;
        ListView categories = start(MainActivity.class, null).findViewById(R.id.list_category);
        List<RecyclerView> lists = List.of(
                start(VideosListActivity.class, new Intent().putExtra("category_id", "1")).findViewById(R.id.recycler_mr_view_list),
                start(VideosPreviewActivity.class, video(VideosPreviewActivity.class, "abc")).findViewById(R.id.recycler_mr_view_list),
                start(VideosActivity.class, video(VideosActivity.class, "abc")).findViewById(R.id.recycler_mr_view_list));
        // Four requests: one for each screen started above.
        idleUntil(() -> requests.size() == 4);
        // The callbacks arrive on the main looper once the responses are read.
        for (int i = 0; i < 20; i++) {
            idleStep();
        }
        assertEquals(null, categories.getAdapter());
        lists.forEach(list -> assertEquals(null, list.getAdapter()));
    }

    @Test
    public void emptyVideoIdLoadsNothing() throws Exception {
        // An empty video id must not lead to any loadVideo call; the last loaded URL may be null.
        VideosActivity screen = start(VideosActivity.class, video(VideosActivity.class, ""));
        WebView webView = ready(screen.findViewById(R.id.youtube_videos_player));
        String last = shadowOf(webView).getLastLoadedUrl();
        assertFalse(last, last != null && last.contains("loadVideo"));
    }

    @Test
    public void playRelatedVideo() throws Exception {
        ActivityController<VideosRelatedActivity> controller = Robolectric.buildActivity(VideosRelatedActivity.class, video(VideosRelatedActivity.class, "abc")).setup();
        VideosRelatedActivity screen = controller.get();
        assertEquals("Neck", ((TextView) screen.findViewById(R.id.mr_titles)).getText().toString());
        YouTubePlayerView player = screen.findViewById(R.id.youtube_videos_player);
        WebView webView = ready(player);
        assertEquals("javascript:loadVideo('abc', 0.0)", shadowOf(webView).getLastLoadedUrl());

        fullScreenInAndOut(screen, player);

        View controls = player.findViewById(com.pierfrancescosoffritti.androidyoutubeplayer.R.id.controls_container);
        // Entering picture-in-picture puts the player in full screen and hides its controls;
        // leaving it undoes both.
        screen.onPictureInPictureModeChanged(true, new Configuration());
        assertTrue(player.isFullScreen());
        assertEquals(View.INVISIBLE, controls.getVisibility());
        screen.onPictureInPictureModeChanged(false, new Configuration());
        assertFalse(player.isFullScreen());
        assertEquals(View.VISIBLE, controls.getVisibility());

        controller.pause().stop().destroy();
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    @Test
    public void adsInitOnScreens() throws Exception {
        // The expected lines are the log messages of the ad calls, in call order; clearing the log
        // first keeps only the lines of the screen started next.
        String appId = RuntimeEnvironment.getApplication().getString(R.string.startAppId);
        ShadowLog.clear();
        start(MainActivity.class, null);
        assertEquals(List.of("test ads false", "splash disabled", "init " + appId + " return ads false"), adLog());

        ShadowLog.clear();
        // Unlike the main screen, the videos list skips the splash call and turns on auto
        // interstitials every 2 activities.
        start(VideosListActivity.class, new Intent().putExtra("category_id", "1"));
        assertEquals(List.of("test ads false", "init " + appId + " return ads false",
                "auto interstitial enabled", "auto interstitial every 2 activities"), adLog());
    }

    private static List<String> adLog() {
        // Keeps only the messages logged under the tag "StartApp", in the order they were logged.
        return ShadowLog.getLogsForTag("StartApp").stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
