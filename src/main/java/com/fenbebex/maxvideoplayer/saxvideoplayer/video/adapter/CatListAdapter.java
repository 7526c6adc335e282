/*
 * Shows the paged video list: each position's item picks one of three cell kinds, video rows get
 * title, short view count and thumbnail, and a tap goes through RelatedAdapter.openVideo. A scroll
 * listener installed in the constructor watches for the last row becoming visible and calls the
 * load-more listener, guarded by the loading flag that setLoaded clears once the next page is in.
 * The data list is the caller's own, and adapter positions are positions in it, null and ad
 * entries included.
 */
package com.fenbebex.maxvideoplayer.saxvideoplayer.video.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbebex.maxvideoplayer.saxvideoplayer.R;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.item.ItemMostView;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.util.JsonUtils;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.util.OnLoadMoreListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Video rows, ad rows (isIsads) and a progress row for the null placeholder. Scrolling to the last
 * row asks the OnLoadMoreListener for more, once, until setLoaded() is called.
 */
public class CatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Values returned by getItemViewType; only VIEW_VIDEO rows are bound, the other two are static
     * cells.
     */
    private static final int VIEW_VIDEO = 0, VIEW_PROGRESS = 1, VIEW_AD = 2;

    private final Activity activity;
    private final ArrayList<ItemMostView> dataList;
    /**
     * May stay null, in which case the scroll listener never asks for more.
     */
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * True from the load-more call until setLoaded; while set, further scrolls to the end are
     * ignored, so only one page request is started at a time.
     */
    private boolean loading;

    public CatListAdapter(Activity activity, ArrayList<ItemMostView> dataList, RecyclerView recyclerView) {
        this.activity = activity;
        this.dataList = dataList;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The cast needs a LinearLayoutManager or a subclass such as GridLayoutManager;
                // any other layout manager throws ClassCastException here.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // With 20 rows the call fires when row 19 becomes the last visible one; on an
                // empty list both sides are -1, so it fires too.
                if (!loading && onLoadMoreListener != null
                        && layoutManager.findLastVisibleItemPosition() == getItemCount() - 1) {
                    // Set before calling out, so a scroll event raised while the listener runs
                    // cannot start a second request.
                    loading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLoaded() {
        loading = false;
    }

    @Override
    public int getItemViewType(int position) {
        ItemMostView item = dataList.get(position);
        // Checks null first, since isIsads() on the null placeholder would throw.
        return item == null ? VIEW_PROGRESS : item.isIsads() ? VIEW_AD : VIEW_VIDEO;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_VIDEO) {
            return new VideoHolder(LayoutInflater.from(activity).inflate(R.layout.sx_row_video, parent, false));
        }
        View view;
        if (viewType == VIEW_PROGRESS) {
            view = new ProgressBar(activity);
        } else {
            TextView ad = new TextView(activity);
            ad.setText(R.string.ad);
            view = ad;
        }
        // ViewHolder is abstract; an empty anonymous subclass wraps the spinner or the ad text.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoHolder) {
            ItemMostView item = dataList.get(position);
            VideoHolder videoHolder = (VideoHolder) holder;
            videoHolder.title.setText(item.getVideoName());
            // viewC must be decimal integer text, or Integer.parseInt throws NumberFormatException
            // while binding; "15300" shows as "15.3K" followed by the views label.
            videoHolder.views.setText(JsonUtils.Format(Integer.parseInt(item.getViewC())) + " " + activity.getString(R.string.views_text));
            Picasso.get().load(item.getImageUrl()).placeholder(R.drawable.placeholder_big).into(videoHolder.image);
            // The lambda captures this row's item, and each bind sets a fresh listener, so a
            // recycled holder opens the video it now shows.
            videoHolder.itemView.setOnClickListener(v -> RelatedAdapter.openVideo(activity, item));
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Package-visible so RelatedAdapter can reuse it; it expects the image, text and text_view ids
     * in sx_row_video.
     */
    static class VideoHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title, views;

        VideoHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            title = view.findViewById(R.id.text);
            views = view.findViewById(R.id.text_view);
        }
    }
}
