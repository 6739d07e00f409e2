/*
 * Shows a list of categories fetched from the server and opens the video list for the one the user
 * taps. onCreate turns off test ads and the splash ad, initialises the ad SDK, then starts an
 * asynchronous category request. The callback stores the returned rows in categoryList and
 * installs CustomAdapter on list_category. The click listener reads categoryList by position, so
 * it depends on the callback having filled that list before any row can be tapped. The category id
 * and name go to VideosListActivity as string extras.
 */
package com.bradavel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bradavel.api.APIClient;
import com.bradavel.api.APIInterface;
import com.bradavel.pojo.category.CategoryResponse;
import com.bradavel.pojo.category.DataItem;
import com.squareup.picasso.Picasso;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {
    ListView list_category;
    private StartAppAd startAppAd = new StartAppAd(this);
    /**
     * Holds the category rows from the last successful response. The click listener and startAppAd
     * index it by list position, and those positions match because CustomAdapter is built from
     * this same list.
     */
    List<DataItem> categoryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        StartAppSDK.setTestAdsEnabled(false);
        StartAppAd.disableSplash();

        list_category = findViewById(R.id.list_category);

        // Start.io START
        StartAppSDK.init(this, getApplication().getString(R.string.startAppId), false);
        // Start.io END

        getCategoryData();

        // Row positions map one to one onto categoryList because the adapter was given that list,
        // so tapping position 2 opens the third category the server returned.
        list_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("VideoCategory : ", " - - " +categoryList.get(position).getCatId());
                Intent i = new Intent(MainActivity.this, VideosListActivity.class);
                // Prefixing "" turns each value into a string, so a numeric id such as 7 arrives
                // as "7" and VideosListActivity reads it with getStringExtra.
                i.putExtra("category_id", "" + categoryList.get(position).getCatId());
                i.putExtra("category_name", "" + categoryList.get(position).getCatName());
                startActivity(i);
            }
        });
    }

    /**
     * Builds the API interface from APIClient and enqueues the call, so the request runs in the
     * background and the callback fills the list later. Nothing is shown until it returns.
     */
    public void getCategoryData() {
        APIInterface apiInterface = APIClient.getClient(getApplicationContext()).create(APIInterface.class);
        retrofit2.Call<CategoryResponse> cResponse = apiInterface.getCategory();

        cResponse.enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                // A response without a body leaves the adapter unset, so the list stays empty.
                if (response.body() == null) {
                    return;
                }
                categoryList = new ArrayList<>();
                // The adapter and the click handlers use the list returned by getData, which
                // replaces the empty ArrayList created on the line above.
                categoryList = response.body().getData();
                CustomAdapter adapter = new CustomAdapter(MainActivity.this, categoryList);
                list_category.setAdapter(adapter);
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Row adapter for the category ListView that draws only each category's image. Its count comes
     * from the list it was given. The click listener reads the outer categoryList directly, not
     * getItem or getItemId.
     */
    private class CustomAdapter extends BaseAdapter {
        List<DataItem> categoryList;
        private LayoutInflater layoutInflater;
        private Context context;

        public CustomAdapter(Context aContext, List<DataItem> categoryList) {
            this.context = aContext;
            this.categoryList = categoryList;
            // The inflater is fetched once from the context and reused for every row that getView
            // inflates.
            layoutInflater = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return categoryList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled row arrives as a non-null view and is reused, so only new rows are
            // inflated. attachToRoot is false because the ListView adds the row itself.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.category_single_row_item, parent, false);
            }
            ImageView img_category = view.findViewById(R.id.category_img);
            // A non-empty image URL is loaded with Picasso, which falls back to the launcher icon
            // on error. An empty string takes the else branch, which loads the launcher icon
            // directly.
            if (!categoryList.get(position).getCatImage().isEmpty() && !categoryList.get(position).getCatImage().equals("")) {
                Picasso.get().load(categoryList.get(position).getCatImage())
                        .error(context.getResources().getDrawable(R.mipmap.ic_launcher))
                        .into(img_category);
            } else {
                Picasso.get().load(R.mipmap.ic_launcher)
                        .error(context.getResources().getDrawable(R.mipmap.ic_launcher))
                        .into(img_category);
            }
            return view;
        }
    }


    /**
     * Shows the interstitial when one is loaded. Otherwise it shows a toast and opens
     * VideosListActivity with the same extras the click listener sends for that position.
     */
    private void startAppAd(int position) {
        if (startAppAd.isReady()) {
            startAppAd.showAd();
        } else {
            // Ad did not load
            Toast.makeText(this, "Ad did not load", Toast.LENGTH_SHORT).show();
            Intent i = new Intent(MainActivity.this, VideosListActivity.class);
            i.putExtra("category_id", "" + categoryList.get(position).getCatId());
            i.putExtra("category_name", "" + categoryList.get(position).getCatName());
            startActivity(i);
        }
    }
}
