/*
 * Binds a list of Story entries to a RecyclerView, choosing the cell kind from each entry's view
 * type. Type 0 inflates row_game and loads the icon with Picasso from GameActivity.iconBaseUrl
 * plus the entry's icon name; every other type gets a bare TextView. The list is held by
 * reference, so later changes to it show only once the adapter is notified.
 */
package com.fenbebex.maxvideoplayer.saxvideoplayer.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbebex.maxvideoplayer.saxvideoplayer.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The games grid: each game shows its icon and title; native-ad entries show a plain ad cell.
 */
public class TrendingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<Story> storyList;

    public TrendingAdapter(Context context, List<Story> storyList) {
        this.context = context;
        this.storyList = storyList;
    }

    @Override
    public int getItemViewType(int position) {
        return storyList.get(position).getViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only 0 means a game, so types 1, 2 and any other value share the ad cell.
        if (viewType == 0) {
            return new GameHolder(LayoutInflater.from(context).inflate(R.layout.row_game, parent, false));
        }
        TextView ad = new TextView(context);
        ad.setText(R.string.ad);
        // ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(ad) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Ad cells have nothing to bind; the instanceof check skips them.
        if (holder instanceof GameHolder) {
            Story story = storyList.get(position);
            ((GameHolder) holder).title.setText(story.getTitle());
            // The icon value is appended to the base as is, so it holds only the part after the
            // base.
            Picasso.get().load(GameActivity.iconBaseUrl + story.getIconimg()).into(((GameHolder) holder).icon);
        }
    }

    @Override
    public int getItemCount() {
        return storyList.size();
    }

    static class GameHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        GameHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.image);
            title = view.findViewById(R.id.text);
        }
    }
}
