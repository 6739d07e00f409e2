/*
 * Lists the videos of one category under a custom action-bar title. onCreate replaces the action
 * bar's content with the inflated category_layout and fills its title from the category_name
 * extra. It then sets up auto interstitials and requests the category's videos, sending the
 * category id as a header. The callback stores the list and installs AdapterListVideos with this
 * activity as RecyclerViewCallBack. A row tap therefore reaches OnItemClick, which opens
 * VideosPreviewActivity with the tapped video and this screen's category id.
 */
package com.bradavel;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.adapter.AdapterListVideos;
import com.bradavel.api.APIClient;
import com.bradavel.api.APIInterface;
import com.bradavel.callback.RecyclerViewCallBack;
import com.bradavel.pojo.listvideos.DataItem;
import com.bradavel.pojo.listvideos.VideosResponse;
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

public class VideosListActivity extends AppCompatActivity implements RecyclerViewCallBack {
    RecyclerView recycler_mr_view_list;
    List<DataItem> videoList;
    /**
     * These start as empty strings but onCreate overwrites them with getStringExtra, which returns
     * null when an extra is missing.
     */
    String str_cat_id = "", str_cat_name = "";
    TextView mr_category_title;
    private StartAppAd startAppAd = new StartAppAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos_list);

        StartAppSDK.setTestAdsEnabled(false);

        LayoutInflater inflator = this.getLayoutInflater();
        // Inflated with a null parent because it is handed to the action bar below with explicit
        // MATCH_PARENT layout params.
        View v = inflator.inflate(R.layout.category_layout, null);
        // Passing only DISPLAY_SHOW_CUSTOM clears the other display options, so the action bar
        // shows just the custom view set below, with no default title.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        getSupportActionBar().setCustomView(v, params);

        str_cat_id = getIntent().getStringExtra("category_id");
        str_cat_name = getIntent().getStringExtra("category_name");

        // The title view lives inside the custom action-bar layout, so it is looked up through v
        // rather than the activity's content view.
        mr_category_title= v.findViewById(R.id.mr_category_title);
        mr_category_title.setText(""+str_cat_name);
        recycler_mr_view_list = findViewById(R.id.recycler_mr_view_list);

        // Start.io START
        StartAppSDK.init(this, getApplication().getString(R.string.startAppId), false);
        StartAppAd.enableAutoInterstitial();
        // Auto interstitial will be displayed after every 2 activities
        StartAppAd.setAutoInterstitialPreferences(new AutoInterstitialPreferences()
                .setActivitiesBetweenAds(2));
        // Start.io END

        getVideoList();
    }

    /**
     * Shows the interstitial if one is loaded. Otherwise it shows a toast and opens
     * VideosPreviewActivity with the same extras as OnItemClick for that position.
     */
    private void startAppAd(int position) {
        if (startAppAd.isReady()) {
            startAppAd.showAd();
        } else {
            // Ad did not load
            Toast.makeText(this, "Ad did not load", Toast.LENGTH_SHORT).show();
            Intent i = new Intent(VideosListActivity.this, VideosPreviewActivity.class);
            i.putExtra("video_id", "" + videoList.get(position).getYoutubeVideoId());
            i.putExtra("video_title", "" + videoList.get(position).getVideoTitle());
            i.putExtra("category_id", "" + str_cat_id);
            startActivity(i);
        }
    }

    public void getVideoList() {
        /** Get retrofit interface object */
        APIInterface apii = APIClient.getClient(getApplicationContext()).create(APIInterface.class);

        Map<String, String> headers = new HashMap<String, String>();
        // The category id from the intent becomes a header value. A missing extra is sent as the
        // text "null".
        headers.put("category_id", "" + str_cat_id);
        Call<VideosResponse> cResponse = apii.getVideoLists("/111/blouse_marathi_videos_api.php", headers);

        cResponse.enqueue(new Callback<VideosResponse>() {
            @Override
            public void onResponse(Call<VideosResponse> call, Response<VideosResponse> response) {
                // Without a body no adapter is installed, so the screen keeps an empty list.
                if (response.body() == null) {
                    return;
                }
                videoList = new ArrayList<>();
                videoList = response.body().getData();
                // Passes the category id, the literal "list", and this activity as the callback
                // that receives row taps.
                AdapterListVideos adapter = new AdapterListVideos(VideosListActivity.this, videoList, str_cat_id, "list", VideosListActivity.this);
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

    @Override
    public void OnItemClick(int position) {
        Log.d("ItemClicked List: ", " - - " + position);
        Intent i = new Intent(VideosListActivity.this, VideosPreviewActivity.class);
        i.putExtra("video_id", "" + videoList.get(position).getYoutubeVideoId());
        i.putExtra("video_title", "" + videoList.get(position).getVideoTitle());
        // Passes str_cat_id from this screen rather than a per-video category, unlike the preview
        // and player screens.
        i.putExtra("category_id", "" + str_cat_id);
        startActivity(i);
    }
}
