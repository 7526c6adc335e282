/*
 * Binds related videos to rows of the same sx_row_video layout and holder that CatListAdapter
 * uses, filling only title and thumbnail. openVideo is the shared way both adapters open a video:
 * it writes the id to the static Constant.LATEST_IDD and then starts ActivityVideoDetails, so the
 * choice travels through that field rather than an intent extra.
 */
package com.fenbebex.maxvideoplayer.saxvideoplayer.video.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbebex.maxvideoplayer.saxvideoplayer.R;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.hdvideoapp.ActivityVideoDetails;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.item.ItemMostView;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.util.Constant;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The related videos of the details screen: thumbnail and title; a tap opens that video.
 */
public class RelatedAdapter extends RecyclerView.Adapter<CatListAdapter.VideoHolder> {

    private final Activity activity;
    private final ArrayList<ItemMostView> dataList;

    public RelatedAdapter(Activity activity, ArrayList<ItemMostView> dataList) {
        this.activity = activity;
        this.dataList = dataList;
    }

    /**
     * Opens the details of the video: ActivityVideoDetails shows Constant.LATEST_IDD.
     */
    static void openVideo(Activity activity, ItemMostView item) {
        // Must run before startActivity, since the id reaches the details screen only through this
        // static field, and the latest write wins.
        Constant.LATEST_IDD = item.getId();
        activity.startActivity(new Intent(activity, ActivityVideoDetails.class));
    }

    @NonNull
    @Override
    public CatListAdapter.VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CatListAdapter.VideoHolder(LayoutInflater.from(activity).inflate(R.layout.sx_row_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CatListAdapter.VideoHolder holder, int position) {
        ItemMostView item = dataList.get(position);
        // The shared holder's views text is left as inflated; only CatListAdapter fills it.
        holder.title.setText(item.getVideoName());
        Picasso.get().load(item.getImageUrl()).placeholder(R.drawable.placeholder_big).into(holder.image);
        holder.itemView.setOnClickListener(v -> openVideo(activity, item));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
