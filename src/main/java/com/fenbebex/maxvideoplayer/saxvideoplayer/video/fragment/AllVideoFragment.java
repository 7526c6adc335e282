/*
 * Lists all videos page by page in a vertical RecyclerView, mixing in ad marker items when native
 * ads are switched on. onCreateView requests page 1, and the getAllVideo task parses each response
 * into mListItem, recomputes totalPages from the server's count and sets isLoadMore. The first
 * response builds the adapter in displayData, which also registers the load-more listener, and
 * later responses append to the same list and notify that adapter. The listener and the task share
 * isFirst, page and isLoadMore. The listener shows a null placeholder row, waits 1200 ms, then
 * clears isFirst, increments page and starts a new task.
 */
package com.fenbebex.maxvideoplayer.saxvideoplayer.video.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbebex.maxvideoplayer.saxvideoplayer.R;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.adapter.CatListAdapter;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.item.ItemMostView;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.util.API;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.util.Constant;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.util.ItemOffsetDecoration;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.util.JsonUtils;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.util.OnLoadMoreListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllVideoFragment extends Fragment {

    RecyclerView recyclerView;
    ArrayList<ItemMostView> mListItem;
    ProgressBar progressBar;
    /**
     * Set after every response to whether page is below totalPages; the load-more listener reads
     * it before requesting another page.
     */
    boolean isLoadMore = false;
    /**
     * True until the listener requests page 2; it decides whether a response builds the adapter or
     * updates it, and whether the progress bar is toggled.
     */
    boolean isFirst = true;
    /**
     * One-based page number sent with each request; it is raised only just before a new request is
     * sent.
     */
    int page = 1;
    /**
     * The total video count from the server; totalPages is derived from it.
     */
    int totalVideos;
    int totalPages;
    CatListAdapter catListAdapter;
    LinearLayoutManager lLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sx_fragment_latest_video, container, false);

        mListItem = new ArrayList<>();
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerView = rootView.findViewById(R.id.rv_video);
        recyclerView.setHasFixedSize(true);
        lLayout = new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(lLayout);

        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(requireActivity(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemOffsetDecoration);

        API obj = new API();
        JsonObject json = (JsonObject) new Gson().toJsonTree(obj);
        json.addProperty("method_name", "get_all_videos");
        json.addProperty("page", page);
        String base64 = API.toBase64(json.toString());
        if (JsonUtils.isNetworkAvailable(requireActivity())) {
            new getAllVideo(base64).execute("https://media-api.example/adminpanel/api.php");
        }

        return rootView;
    }

    private class getAllVideo extends AsyncTask<String, Void, String> {

        String base64;

        private getAllVideo(String base64) {
            this.base64 = base64;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Only the first load hides the list behind the progress bar; later pages use the null
            // placeholder row at the end of the list instead.
            if (isFirst) {
                progressBar.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

        }

        @Override
        protected String doInBackground(String... strings) {
            return JsonUtils.getJSONString(strings[0], base64);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (isFirst) {
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

            // Parse failures are caught and only logged, so items added before the failure are
            // kept and totalVideos keeps the last value read.
            try {
                JSONObject mainJson = new JSONObject(s);
                JSONArray jsonArray = mainJson.getJSONArray("HD_VIDEO");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject c = jsonArray.getJSONObject(i);
                    ItemMostView objItem = new ItemMostView();
                    // Each entry carries the same total count, so the last entry read sets it.
                    totalVideos = c.getInt("num");
                    objItem.setId(c.getString("id"));
                    objItem.setCategoryId(c.getString("cat_id"));
                    objItem.setCategoryName(c.getString("category_name"));
                    objItem.setVideoUrl(c.getString("video_url"));
                    objItem.setVideoId(c.getString("video_id"));
                    objItem.setVideoName(c.getString("video_title"));
                    objItem.setDescription(c.getString("video_description"));
                    objItem.setImageUrl(c.getString("video_thumbnail_b"));
                    objItem.setType(c.getString("video_type"));
                    objItem.setViewC(c.getString("total_views"));
                    // Real videos are marked as non-ads so that the ad pass can tell them apart
                    // from inserted ad markers.
                    objItem.setIsads(false);
                    mListItem.add(objItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Ceiling of totalVideos / 10, assuming pages of 10. For example, 25 videos gives 2 + 1
            // = 3 pages and 30 gives 3. More pages load while page < totalPages.
            totalPages = (totalVideos % 10 == 0 ? 0 : 1) + (totalVideos / 10);
            isLoadMore = page < totalPages;

            if (isFirst) {
                displayData();
            } else {

                // On later pages the ad pass runs over the whole list, earlier pages included; the
                // isIsads check skips positions that already hold an ad marker, and then the first
                // element is removed as in displayData.
                if (Constant.SAVE_ADS_NATIVE_ON_OFF.equals("true")) {
                    for (int index = 0; index < mListItem.size(); index++) {
                        // Constant.SAVE_NATIVE_CLICK_OTHER is kept as a string, so it is parsed on
                        // every pass.
                        if (index % Integer.parseInt(Constant.SAVE_NATIVE_CLICK_OTHER) == 0) {
                            ItemMostView obj = new ItemMostView();
                            obj.setIsads(true);
                            if (!mListItem.get(index).isIsads())
                                mListItem.add(index, obj);
                        }
                    }
                    mListItem.remove(0);
                }

                catListAdapter.notifyDataSetChanged();
                catListAdapter.setLoaded();
            }
        }
    }

    private void displayData() {

        if (getActivity() != null) {

            // An empty first page (or one that failed) has no leading ad to drop.
            if (Constant.SAVE_ADS_NATIVE_ON_OFF.equals("true") && !mListItem.isEmpty()) {
                for (int index = 0; index < mListItem.size(); index++) {
                    if (index % Integer.parseInt(Constant.SAVE_NATIVE_CLICK_OTHER) == 0) {
                        ItemMostView obj = new ItemMostView();
                        obj.setIsads(true);
                        mListItem.add(index, obj);
                    }
                }
                // Drops the ad marker inserted at index 0, so [ad,a,b,ad,c,d] becomes
                // [a,b,ad,c,d], which starts with a video.
                mListItem.remove(0);
            }

            catListAdapter = new CatListAdapter(requireActivity(), mListItem, recyclerView);
            recyclerView.setAdapter(catListAdapter);
        }

        // With the screen gone no adapter was made, so there is nothing to load more for.
        if (catListAdapter == null) {
            return;
        }

        catListAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isLoadMore) {
                    // placeholder item while the next page loads
                    mListItem.add(null);
                    // Posted, so the insert notification runs after the RecyclerView's current
                    // pass and not inside it.
                    recyclerView.post(
                            () -> catListAdapter.notifyItemInserted(mListItem.size() - 1)
                    );

                    // load the next page after a short delay
                    Handler handler = new Handler();
                    Runnable r = () -> {

                        // remove placeholder item
                        mListItem.remove(mListItem.size() - 1);
                        // After the removal, size() equals the index the placeholder held, so it
                        // is the position reported as removed.
                        catListAdapter.notifyItemRemoved(mListItem.size());

                        // request the next page, unless the user has left the screen meanwhile
                        if (getActivity() != null && JsonUtils.isNetworkAvailable(requireActivity())) {
                            // Cleared before the task starts so that its callbacks take the append
                            // path and keep the progress bar hidden.
                            isFirst = false;
                            page = page + 1;

                            API obj = new API();
                            JsonObject json = (JsonObject) new Gson().toJsonTree(obj);
                            json.addProperty("method_name", "get_all_videos");
                            json.addProperty("page", page);
                            String base64 = API.toBase64(json.toString());
                            new getAllVideo(base64).execute("https://media-api.example/adminpanel/api.php");
                        }

                    };
                    handler.postDelayed(r, 1200);

                } else {
                    // Reached once the last response showed page at or above totalPages, for
                    // example page 3 of 3.
                    Toast.makeText(requireActivity(), getString(R.string.no_more_video), Toast.LENGTH_LONG).show();
                }
            }
        });

    }

}
