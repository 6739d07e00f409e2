/*
 * Plays one YouTube video in an embedded player and lists the other videos of its category below
 * it. onCreate reads video_id, video_title and category_id from the launching intent and registers
 * the player as a lifecycle observer. It then sets up auto interstitials, attaches the player and
 * full-screen listeners, and requests the video list. When the player reports ready, it installs
 * the default controls and loads video_id. The list callback builds AdapterVideos with this
 * activity as its RecyclerViewCallBack, so row taps come back to OnItemClick, which opens
 * VideosRelatedActivity. onDestroy releases the player.
 */
package com.bradavel;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.adapter.AdapterVideos;
import com.bradavel.api.APIClient;
import com.bradavel.api.APIInterface;
import com.bradavel.callback.RecyclerViewCallBack;
import com.bradavel.pojo.listvideos.DataItem;
import com.bradavel.pojo.listvideos.VideosResponse;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController;
import com.startapp.sdk.adsbase.AutoInterstitialPreferences;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideosActivity extends AppCompatActivity implements RecyclerViewCallBack {
    YouTubePlayerView youtube_videos_player;
    RecyclerView recycler_mr_view_list;
    TextView mr_titles;
    /**
     * Copied from the intent extras in onCreate. VideosPreviewActivity builds these extras by
     * string concatenation, so from that screen they are never null.
     */
    String video_id, video_title, category_id;

    AdapterVideos adapter;
    /**
     * Set by the list callback and read by position in OnItemClick and startAppAd. The positions
     * match because the adapter is built from this same list.
     */
    List<DataItem> videoList;
    private StartAppAd startAppAd = new StartAppAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);

        StartAppSDK.setTestAdsEnabled(false);

        Intent i = getIntent();
        video_id = i.getStringExtra("video_id");
        video_title = i.getStringExtra("video_title");
        category_id = i.getStringExtra("category_id");

        mr_titles = findViewById(R.id.mr_titles);
        youtube_videos_player = findViewById(R.id.youtube_videos_player);
        recycler_mr_view_list = findViewById(R.id.recycler_mr_view_list);
        // Registering the player as an observer lets it receive the activity's lifecycle events.
        getLifecycle().addObserver(youtube_videos_player);
        // Concatenating with "" shows a missing title as the text "null".
        mr_titles.setText("" + video_title);

        // Start.io START
        StartAppSDK.init(this, getApplication().getString(R.string.startAppId), false);
        // Auto interstitials are turned on here, with the spacing set below, just as on the list
        // and preview screens.
        StartAppAd.enableAutoInterstitial();
        // Auto interstitial will be displayed after every 2 activities
        StartAppAd.setAutoInterstitialPreferences(new AutoInterstitialPreferences()
                .setActivitiesBetweenAds(2));
        // Start.io END

        youtube_videos_player.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            // onApiChange, onError, onVideoDuration and onVideoId only call the superclass, so
            // they add no behaviour of their own.
            @Override
            public void onApiChange(@NonNull YouTubePlayer youTubePlayer) {
                super.onApiChange(youTubePlayer);
            }

            @Override
            public void onError(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerError error) {
                super.onError(youTubePlayer, error);
            }

            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                super.onReady(youTubePlayer);
                // The controls are built here because DefaultPlayerUiController needs the
                // YouTubePlayer instance, which is only available once the player is ready.
                youtube_videos_player.setCustomPlayerUi(new DefaultPlayerUiController(youtube_videos_player, youTubePlayer).getRootView());
                // loadVideo starts playback at second 0. An empty id skips loading, leaving the
                // player with only its controls.
                if (!video_id.isEmpty()) {
                    youTubePlayer.loadVideo(video_id, 0);
                }
                Log.d("ItemClicked Ready: ", " - - " +"Here ");
            }

            @Override
            public void onVideoDuration(@NonNull YouTubePlayer youTubePlayer, float duration) {
                super.onVideoDuration(youTubePlayer, duration);
            }

            @Override
            public void onVideoId(@NonNull YouTubePlayer youTubePlayer, @NonNull String videoId) {
                super.onVideoId(youTubePlayer, videoId);
            }
        });

        // Entering full screen forces landscape and stretches the player to the full height of its
        // parent; exiting turns back to portrait with a wrap_content height.
        youtube_videos_player.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                Log.d("ItemClicked Video: ", " - - " +"Entry Here ");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                youtube_videos_player.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                youtube_videos_player.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        });
        getVideoList();
    }

    private void addFullScreenListenerToPlayer() {

    }

    /**
     * Shows the interstitial if one is loaded. Otherwise it shows a toast and opens
     * VideosRelatedActivity for that position with the same three extras as OnItemClick.
     */
    private void startAppAd(int position) {
        if (startAppAd.isReady()) {
            startAppAd.showAd();
        } else {
            // Ad did not load
            Toast.makeText(this, "Ad did not load", Toast.LENGTH_SHORT).show();
            Intent i = new Intent(VideosActivity.this, VideosRelatedActivity.class);
            i.putExtra("video_id", "" + videoList.get(position).getYoutubeVideoId());
            i.putExtra("video_title", "" + videoList.get(position).getVideoTitle());
            i.putExtra("category_id", "" + videoList.get(position).getCategoryId());
            startActivity(i);
        }
    }

    /**
     * Sends the category as a request header rather than a query parameter, and passes the fixed
     * endpoint path to getVideoLists at call time. The result is handled later in the enqueued
     * callback.
     */
    public void getVideoList() {
        /** Get retrofit interface object */
        APIInterface apii = APIClient.getClient(getApplicationContext()).create(APIInterface.class);

        Map<String, String> headers = new HashMap<String, String>();
        // The header value is always a string: an id of 7 goes out as category_id "7".
        headers.put("category_id", "" + category_id);
        Call<VideosResponse> cResponse = apii.getVideoLists("/111/blouse_marathi_videos_api.php", headers);

        cResponse.enqueue(new Callback<VideosResponse>() {
            @Override
            public void onResponse(Call<VideosResponse> call, Response<VideosResponse> response) {
                // Without a body no adapter is installed, so the list stays empty and OnItemClick
                // cannot fire.
                if (response.body() == null) {
                    return;
                }
                videoList = new ArrayList<>();
                videoList = response.body().getData();
                // Passes the category id, the literal "video", and this activity as the
                // RecyclerViewCallBack that receives row taps through OnItemClick.
                adapter = new AdapterVideos(VideosActivity.this, videoList, category_id, "video", VideosActivity.this);
                RecyclerView.LayoutManager mLayoutManager =
                        new LinearLayoutManager(getApplicationContext());
                recycler_mr_view_list.setLayoutManager(mLayoutManager);
                // setHasFixedSize tells RecyclerView that adapter changes do not change its own
                // size, so it can skip some layout passes.
                recycler_mr_view_list.setHasFixedSize(true);
                recycler_mr_view_list.setAdapter(adapter);
            }

            @Override
            public void onFailure(Call<VideosResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the embedded player once the activity is being destroyed. This runs after
        // super.onDestroy.
        youtube_videos_player.release();
    }

    @Override
    public void OnItemClick(int position) {
        Log.d("ItemClicked Video: ", " - - " +position);

        // Opens VideosRelatedActivity for the tapped row and passes that row's own category id,
        // not the category_id field.
        Intent i = new Intent(VideosActivity.this, VideosRelatedActivity.class);
        i.putExtra("video_id", "" + videoList.get(position).getYoutubeVideoId());
        i.putExtra("video_title", "" + videoList.get(position).getVideoTitle());
        i.putExtra("category_id", "" + videoList.get(position).getCategoryId());
        startActivity(i);
    }
}
