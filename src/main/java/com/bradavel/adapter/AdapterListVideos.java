/*
 * Shows video entries in a RecyclerView, each row holding a title and a thumbnail that Picasso
 * fetches from YouTube's image service using the entry's video id. onCreateViewHolder inflates a
 * row, and SingleItemRowHolder looks up its three views once; onBindViewHolder then fills them for
 * a position and sets a click handler. When the adapter was built in "list" mode, tapping a row
 * opens VideosPreviewActivity with the row's video id, its title and the adapter's category id as
 * string extras. The item list is held by reference, so getItemCount reports its current size.
 */
package com.bradavel.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.R;
import com.bradavel.VideosPreviewActivity;
import com.bradavel.callback.RecyclerViewCallBack;
import com.bradavel.pojo.listvideos.DataItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterListVideos extends RecyclerView.Adapter<AdapterListVideos.SingleItemRowHolder> {
    private RecyclerViewCallBack listner;
    List<DataItem> itemsList;
    Context mContext;
    /**
     * str_cat_id is passed to the preview screen unchanged; strIsVideoList decides whether row
     * taps do anything.
     */
    String str_cat_id, strIsVideoList;

    public AdapterListVideos(Context context, List<DataItem> itemsList, String str_cat_id, String strIsVideoList, RecyclerViewCallBack listner) {
        this.mContext = context;
        this.itemsList = itemsList;
        this.str_cat_id = str_cat_id;
        this.strIsVideoList = strIsVideoList;
        this.listner = listner;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // Inflated against the RecyclerView, so the row root keeps its layout_width and
        // layout_height.
        View view = layoutInflater.inflate(R.layout.custom_list_item_videos, viewGroup, false);
        return new SingleItemRowHolder(view);
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i) {
        holder.mr_titles.setText(itemsList.get(i).getVideoTitle());
        // The video id must be non-null because isEmpty is called on it directly; an empty id
        // takes the placeholder branch.
        if (!itemsList.get(i).getYoutubeVideoId().isEmpty() && !itemsList.get(i).getYoutubeVideoId().equals("")) {
            String imageURL = "https://img.youtube.com/vi/" + itemsList.get(i).getYoutubeVideoId() + "/0.jpg";
            Log.d("YouTube Video items : ", " - - " + imageURL);
            Picasso.get()
                    .load(imageURL)
                    .error(mContext.getResources().getDrawable(R.mipmap.ic_launcher))
                    .into(holder.video_thumbs);
        } else {
            // Loading the launcher icon explicitly overwrites whatever thumbnail a recycled row
            // showed before.
            Picasso.get()
                    .load(R.mipmap.ic_launcher)
                    .error(mContext.getResources().getDrawable(R.mipmap.ic_launcher))
                    .into(holder.video_thumbs);
        }

        holder.layout_item_videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact value "list" enables navigation; any other mode leaves taps
                // without effect, and a null mode would throw.
                if (strIsVideoList.equals("list")) {
                    Intent intent = new Intent(mContext, VideosPreviewActivity.class);
                    // Concatenating with "" turns a null field into the text "null" rather than a
                    // null extra, so a null category id, for example, arrives as "null".
                    intent.putExtra("video_id", "" + itemsList.get(i).getYoutubeVideoId());
                    intent.putExtra("video_title", "" + itemsList.get(i).getVideoTitle());
                    intent.putExtra("category_id", "" + str_cat_id);
                    mContext.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        RelativeLayout layout_item_videos;
        TextView mr_titles;
        ImageView video_thumbs;

        public SingleItemRowHolder(View itemView) {
            super(itemView);
            this.layout_item_videos = itemView.findViewById(R.id.layout_item_videos);
            this.mr_titles = itemView.findViewById(R.id.mr_titles);
            this.video_thumbs = itemView.findViewById(R.id.video_thumbs);
        }
    }

}
