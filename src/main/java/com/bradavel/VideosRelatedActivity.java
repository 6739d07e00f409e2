/*
 * Plays one YouTube video whose id, title and category id arrive as intent extras, with the title
 * shown above an embedded player. The player view follows the activity lifecycle. Once the player
 * API reports ready, a default controller UI is installed and the video is loaded from the start.
 * Entering and leaving full screen switches the requested orientation and the player's height.
 * Picture-in-picture changes drive full screen and hide or show the controls through the
 * controller created in onReady. The player is released in onDestroy.
 */
package com.bradavel;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

public class VideosRelatedActivity extends AppCompatActivity {
    YouTubePlayerView youtube_videos_player;
    DefaultPlayerUiController playerUiController;
    TextView mr_titles;
    String category_id, video_id, video_title;
    private StartAppAd startAppAd = new StartAppAd(VideosRelatedActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos_related);
        // Asks the ad SDK for real ads rather than its test ads.
        StartAppSDK.setTestAdsEnabled(false);
        Intent intent = getIntent();
        // onReady calls isEmpty on this value, so callers are expected to always supply the extra;
        // the list adapter sends it prefixed with "" so it is never null there.
        video_id = intent.getStringExtra("video_id");
        video_title = intent.getStringExtra("video_title");
        category_id = intent.getStringExtra("category_id");

        mr_titles = findViewById(R.id.mr_titles);
        youtube_videos_player = findViewById(R.id.youtube_videos_player);
        // Registering the player view as a lifecycle observer lets it receive this activity's
        // lifecycle events without forwarding each callback by hand.
        getLifecycle().addObserver(youtube_videos_player);

        // Concatenating with "" turns a missing title into the visible text "null" instead of
        // throwing.
        mr_titles.setText("" + video_title);
        // Only onReady adds behaviour; the other overrides just defer to the base listener.
        youtube_videos_player.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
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
                // The controller can only be built here, because it needs the ready YouTubePlayer;
                // onPictureInPictureModeChanged uses this field, so it stays null until this
                // point.
                playerUiController = new DefaultPlayerUiController(youtube_videos_player, youTubePlayer);
                youtube_videos_player.setCustomPlayerUi(playerUiController.getRootView());
                // An empty id skips loading, leaving a ready player with the custom UI but no
                // video.
                if (!video_id.isEmpty()) {
                    // The second argument is the start position in seconds, so playback begins at
                    // 0.
                    youTubePlayer.loadVideo(video_id, 0.0f);
                }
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
        // Added after the player listener; it reacts to full-screen changes however they start,
        // including the ones triggered in onPictureInPictureModeChanged.
        addFullScreenListenerToPlayer();
    }

    private void addFullScreenListenerToPlayer() {
        youtube_videos_player.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                Log.d("ItemClicked Video: ", " - - Entry Here ");
                // Change the orientation to landscape for the full-screen view
                setRequestedOrientation(SCREEN_ORIENTATION_LANDSCAPE);
                // The existing layout params are changed in place so the player fills the screen
                // in landscape.
                youtube_videos_player.getLayoutParams().height = MATCH_PARENT;
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                Log.d("ItemClicked Video: ", " - - Exit Here");
                // Change the orientation back to portrait to show the player
                setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT);
                // WRAP_CONTENT restores the player's normal height under the title.
                youtube_videos_player.getLayoutParams().height = WRAP_CONTENT;
            }
        });
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, @NonNull Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        // Entering picture-in-picture calls enterFullScreen, which fires the full-screen listener
        // and so also requests landscape and sets the height to MATCH_PARENT.
        if (isInPictureInPictureMode) {
            Log.d("ItemClicked Video: ", " - - Entry Here");
            youtube_videos_player.enterFullScreen();
            // Hide the player controls while in picture-in-picture mode
            playerUiController.showUi(false);

        } else {
            Log.d("ItemClicked Video: ", " - - Exit Here");
            youtube_videos_player.exitFullScreen();
            // Show the player controls again
            playerUiController.showUi(true);

        }
    }

    /**
     * Release the YouTube player when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released after the base call.
        youtube_videos_player.release();

    }

}
