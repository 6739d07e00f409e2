/*
 * Shows a thumbnail and title for one video, plus the other videos of its category. onCreate reads
 * the video and category extras, builds the thumbnail address from video_id and loads it with
 * Picasso. Tapping the thumbnail opens VideosActivity, which plays the video. onCreate then
 * requests the category's list, and the callback installs AdapterVideos with this activity as
 * RecyclerViewCallBack. A row tap therefore reaches OnItemClick and opens VideosRelatedActivity
 * for that row.
 */
package com.bradavel;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.adapter.AdapterVideos;
import com.bradavel.api.APIClient;
import com.bradavel.api.APIInterface;
import com.bradavel.callback.RecyclerViewCallBack;
import com.bradavel.pojo.listvideos.DataItem;
import com.bradavel.pojo.listvideos.VideosResponse;
import com.squareup.picasso.Picasso;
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

public class VideosPreviewActivity extends AppCompatActivity implements RecyclerViewCallBack {
    ImageView mr_img_prv;
    RecyclerView recycler_mr_view_list;
    TextView mr_titles;

    /**
     * Filled from the intent in onCreate and read later by the thumbnail click listener, so the
     * player gets the same values this screen was opened with.
     */
    String video_id, video_title, category_id;

    AdapterVideos adapter;
    List<DataItem> videoList;
    private StartAppAd startAppAd = new StartAppAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos_preview);

        StartAppSDK.setTestAdsEnabled(false);

        Intent i = getIntent();
        video_id = i.getStringExtra("video_id");
        video_title = i.getStringExtra("video_title");
        category_id = i.getStringExtra("category_id");

        mr_img_prv = findViewById(R.id.mr_img_prv);
        mr_titles = findViewById(R.id.mr_titles);
        recycler_mr_view_list = findViewById(R.id.recycler_mr_view_list);

        mr_titles.setText("" + video_title);

        // Start.io START
        StartAppSDK.init(this, getApplication().getString(R.string.startAppId), false);
        StartAppAd.enableAutoInterstitial();
        // Auto interstitial will be displayed after every 2 activities
        StartAppAd.setAutoInterstitialPreferences(new AutoInterstitialPreferences()
                .setActivitiesBetweenAds(2));
        // Start.io END

        String url_of_video = "https://img.youtube.com/vi/"+ video_id  + "/0.jpg";
        // The thumbnail address puts video_id into a path on the YouTube image host. If the image
        // fails to load, Picasso shows the launcher icon instead.
        Log.d("YouTube Video items : "," - - "+ url_of_video);

        Picasso.get().load(url_of_video)
                .error(getResources().getDrawable(R.mipmap.ic_launcher))
                .into(mr_img_prv);

        // Forwards the three values to VideosActivity as strings. Concatenation makes each extra
        // non-null, so a null title would be sent as "null".
        mr_img_prv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(VideosPreviewActivity.this, VideosActivity.class);
                i.putExtra("video_id", ""+video_id);
                i.putExtra("video_title", ""+video_title);
                i.putExtra("category_id", ""+category_id);
                startActivity(i);
            }
        });

        getVideoList();
    }

    private void startAppAd(int position) {
        if (startAppAd.isReady()) {
            startAppAd.showAd();
        } else {
            // Ad did not load
            Toast.makeText(this, "Ad did not load", Toast.LENGTH_SHORT).show();
            Intent i = new Intent(VideosPreviewActivity.this, VideosRelatedActivity.class);
            i.putExtra("video_id", "" + videoList.get(position).getYoutubeVideoId());
            i.putExtra("video_title", "" + videoList.get(position).getVideoTitle());
            i.putExtra("category_id", "" + videoList.get(position).getCategoryId());
            startActivity(i);
        }
    }

    public void getVideoList() {
        /** Get retrofit interface object */
        APIInterface apii = APIClient.getClient(getApplicationContext()).create(APIInterface.class);

        Map<String, String> headers = new HashMap<String, String>();
        // Requests the list for the category this preview was opened with, sent as a header value.
        headers.put("category_id", "" + category_id);
        Call<VideosResponse> cResponse = apii.getVideoLists("/111/blouse_marathi_videos_api.php", headers);

        cResponse.enqueue(new Callback<VideosResponse>() {
            @Override
            public void onResponse(Call<VideosResponse> call, Response<VideosResponse> response) {
                if (response.body() == null) {
                    return;
                }
                videoList = new ArrayList<>();
                videoList = response.body().getData();
                // Passes the category id, the literal "video", and this activity as the
                // RecyclerViewCallBack for row taps.
                adapter = new AdapterVideos(VideosPreviewActivity.this, videoList, category_id, "video", VideosPreviewActivity.this);
                RecyclerView.LayoutManager mLayoutManager =
                        new LinearLayoutManager(getApplicationContext());
                recycler_mr_view_list.setLayoutManager(mLayoutManager);
                recycler_mr_view_list.setHasFixedSize(true);
                recycler_mr_view_list.setAdapter(adapter);
            }

            @Override
            public void onFailure(Call<VideosResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Only calls the superclass. This screen has no player to release, unlike VideosActivity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void OnItemClick(int position) {
        Log.d("ItemClicked Video: ", " - - " +position);
        // Opens VideosRelatedActivity for the tapped row, taking the category id from that row
        // rather than from category_id.
        Intent i = new Intent(VideosPreviewActivity.this, VideosRelatedActivity.class);
        i.putExtra("video_id", "" + videoList.get(position).getYoutubeVideoId());
        i.putExtra("video_title", "" + videoList.get(position).getVideoTitle());
        i.putExtra("category_id", "" + videoList.get(position).getCategoryId());
        startActivity(i);
    }
}
