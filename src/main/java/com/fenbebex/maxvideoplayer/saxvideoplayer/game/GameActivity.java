/*
 * GameActivity shows a two-column grid of games fetched from a remote endpoint, and a tap on a
 * game opens PlayActivity with that game's url, after an interstitial when the settings and
 * startactivity.isInterstitialDue() allow it. onCreate reads which ad network to use ("admob" or
 * "fb") for the banner and the interstitial from PrefManager, builds those ads, attaches the
 * adapter, and then starts GetTrendingVideo. That task posts the package name and version, parses
 * the reply into gameEntries off the UI thread, and then in onPostExecute copies the entries into
 * storyList, adding ad placeholder entries at intervals. The fields context, prf, adRequest,
 * mInterstitialAds and interstitialAds are static, so they are shared across instances.
 * requestNewInterstitial reads mInterstitialAds and adRequest, so it only works once the AdMob
 * setup in onCreate has run.
 */
package com.fenbebex.maxvideoplayer.saxvideoplayer.game;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbebex.maxvideoplayer.saxvideoplayer.PrefManager;
import com.fenbebex.maxvideoplayer.saxvideoplayer.R;
import com.fenbebex.maxvideoplayer.saxvideoplayer.startactivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the Facebook AdListener so the activity itself can listen to the Facebook banner
 * built in loadAdView; its callbacks only log.
 */
public class GameActivity extends AppCompatActivity implements AdListener {

    /**
     * Holds the application context set in onCreate; it is used for PrefManager, the layout
     * manager, the game Intent and the error toast.
     */
    public static Context context;
    private Toolbar toolbar;
    private static PrefManager prf;
    /**
     * Filled by GetTrendingVideo on its background thread and read in onPostExecute, which runs
     * only after doInBackground has returned.
     */
    private ArrayList<HashMap<String, String>> gameEntries;

    private static final String url = "https://games.example/mpl/app.php";
    public static final String iconBaseUrl = "https://games.example/mpl/";
    private static final int REQUEST_PERMISSIONS = 20;

    private static final String TAG_SUCCESS = "success";
    /**
     * Key of the JSON array that holds the game entries in a reply whose success value is 1.
     */
    private static final String TAG_RAJANR = "samr";
    String username;
    private final JSONParser jsonParser = new JSONParser();
    private JSONArray jsonarray = null;

    private static final int SIMULATED_LOADING_TIME_IN_MS = 1500;


    public int rn = 0;
    /**
     * Written in doInBackground and read in onPostExecute. It starts at 0, so if the request or
     * parsing fails before getInt, the failure toast is shown.
     */
    private int success;
    /**
     * item counts the games added since the last ad entry. item_max starts each run at 1 and rises
     * with each inserted ad, which is what caps the number of ads.
     */
    private static Integer item = 0;
    private static Integer item_max = 0;
    private static final int NUMBER_OF_ITEMS = 100;
    private static final int MAX_ITEMS_PER_REQUEST = 2;
    private boolean loading = true;
    private int pastVisiblesItems, visibleItemCount, totalItemCount, cursor = 0;
    private String user;
    private GridView simpleGrid;

    public static String max_id_trending, more_available_trending;
    private int page;
    public ProgressBar progressBar;
    private GridLayoutManager layoutManager;
    private TrendingAdapter mAdapter;

    private SpinKitView loadingSpinner;
    /**
     * Passed to TrendingAdapter, so its indexes are adapter positions. It holds game entries and
     * ad entries together, and calldirect looks up taps in it.
     */
    private List<Story> storyList = new ArrayList<>();
    public RecyclerView recyclerView;


    private static AdRequest adRequest;

   private com.google.android.gms.ads.AdView mAdView;
   public static com.google.android.gms.ads.InterstitialAd mInterstitialAds;
    private AdView bannerAdView;
    public static InterstitialAd interstitialAds;

    private LinearLayout bannerAdContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gamefirst);
        AudienceNetworkAds.initialize(this);

        // Set up the toolbar.
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.playgame);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this.getApplicationContext();
        prf = new PrefManager(context);
        gameEntries = new ArrayList<>();
        loadingSpinner = findViewById(R.id.loading_spinner);
        bannerAdContainer = findViewById(R.id.banner_container_game);


        // The request is built only when AdMob serves the banner or the interstitial. Because the
        // field is static, it is otherwise left as an earlier instance set it.
        if(prf.getString("banner").equalsIgnoreCase("admob") || prf.getString("interstitial").equalsIgnoreCase("admob")) {
            //admob
            adRequest = new AdRequest.Builder().build();
        }


        //admob
        if(prf.getString("banner").equalsIgnoreCase("admob")) {
            mAdView = new com.google.android.gms.ads.AdView(this);
            mAdView.setAdSize(com.google.android.gms.ads.AdSize.LARGE_BANNER);
            mAdView.setAdUnitId(prf.getString("bannermains"));
            bannerAdContainer.addView(mAdView);
            mAdView.loadAd(adRequest);
        }

        //admob interstitial
        if (prf.getString("interstitial").equalsIgnoreCase("admob")) {
            mInterstitialAds = new com.google.android.gms.ads.InterstitialAd(this);
            mInterstitialAds.setAdUnitId(prf.getString("interstitialmains"));

            // Reloading after each close keeps an ad ready for the next tap. calldirect later
            // replaces this listener with one that also opens the game.
            mInterstitialAds.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();
                }

            });



            // First load, so an ad can be ready before the first tap.
            requestNewInterstitial();
        }


        recyclerView = findViewById(R.id.recycler_view);
        mAdapter = new TrendingAdapter(this, storyList);
        // mAdapter must exist before initRecyclerView, because that method attaches it to the
        // RecyclerView.
        initRecyclerView();



        // Started after the adapter is attached, so entries added in onPostExecute appear through
        // notifyDataSetChanged.
        new GetTrendingVideo().execute();

        // facebook ad placement
        try {

            // Both Facebook placements share one try block, so an exception while loading the
            // banner also skips the Facebook interstitial and is only printed.
            if (prf.getString("banner").equalsIgnoreCase("fb")) {

                loadAdView();
            }

            if (prf.getString("interstitial").equalsIgnoreCase("fb")) {
                loadInterstitialAdView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }





    }

    /**
     * Turns single taps on RecyclerView children into item clicks without consuming the touch
     * events.
     */
    public static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
        private OnItemClickListener mListener;

        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

        GestureDetector mGestureDetector;

        public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
            mListener = listener;
            // The detector returns true only for a completed single tap, so scrolls and flings do
            // not count as clicks.
            mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
        }

        /**
         * Each event is fed to the detector. Returning false leaves the RecyclerView free to
         * handle scrolling itself.
         */
        @Override public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
            View childView = view.findChildViewUnder(e.getX(), e.getY());
            if(childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
                mListener.onItemClick(childView, view.getChildAdapterPosition(childView));
            }
            return false;
        }

        @Override public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) { }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
    }

    /**
     * Builds the PlayActivity Intent from the tapped entry's url. The "interstitial" setting then
     * decides whether an AdMob or Facebook ad may come first. With no matching setting, the game
     * opens directly.
     */
    public void calldirect(int position) {


        Story t = storyList.get(position);
        Intent intent = new Intent(context, PlayActivity.class);
        intent.putExtra("url", t.getUrl());


        // show an interstitial first when one is ready, then open the game

        if (prf.getString("interstitial").equalsIgnoreCase("admob")) {


            try {
                // The ad shows only when both startactivity.isInterstitialDue() and a loaded ad
                // allow it. Every other branch opens the game at once, so a tap always leads to
                // PlayActivity unless an exception is thrown.
                if(startactivity.isInterstitialDue()) {
                    if (mInterstitialAds.isLoaded()) {
                        mInterstitialAds.show();

                        // Set after show(), this listener replaces the one from onCreate. On close
                        // it reloads the ad and only then opens the game, so the game starts after
                        // the ad is dismissed.
                        mInterstitialAds.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdClosed() {
                                requestNewInterstitial();
                                startActivity(intent);
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                            }

                            @Override
                            public void onAdOpened() {
                            }

                            @Override
                            public void onAdLoaded() {
                            }

                            @Override
                            public void onAdLeftApplication() {
                            }
                        });


                    } else {
                        startActivity(intent);
                    }

                }else {
                    startActivity(intent);
                }
            }catch(Exception e){
                e.printStackTrace();
            }

        }else {
            if(prf.getString("interstitial").equalsIgnoreCase("fb")) {

                // Unlike the AdMob branch, ad readiness is checked here before
                // isInterstitialDue(). Either way, the ad shows only when both hold.
                if(interstitialAds.isAdLoaded() && !(interstitialAds.isAdInvalidated())) {



                    if(startactivity.isInterstitialDue()) {
                        interstitialAds.show();

                        // The listener is set after show() and replaces the one from
                        // loadInterstitialAdView. Dismissal reloads the ad and then opens the game.
                        interstitialAds.setAdListener(new InterstitialAdListener() {
                            // Lets onError tell a failure of this showing from a failure of the
                            // reload started on dismissal.
                            boolean dismissed;

                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                dismissed = true;
                                interstitialAds.loadAd();
                                startActivity(intent);
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // The ad could not be shown: open the game all the same. An error
                                // after the dismissal comes from the reload.
                                if (!dismissed) {
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                if (ad == interstitialAds) {
                                    System.out.println("Sam_interstrialAd loaded. Click show to present!");
                                }
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }
                        });
                    }else {
                        startActivity(intent);
                    }
                }else {
                    startActivity(intent);
                }



            }else{
                startActivity(intent);
            }

        }


    }


    /**
     * Converts the banner container width from pixels to dp for an adaptive AdMob size. For
     * example, 1080 px at density 2.625 gives 411.43, which the int cast truncates to 411.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = bannerAdContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);
    }

/**
 * Static, and it uses the static mInterstitialAds and adRequest. It is called from onCreate and
 * from the AdMob close listeners, which exist only when the AdMob interstitial was set up.
 */
public static void requestNewInterstitial() {

    mInterstitialAds.loadAd(adRequest);

}

    /**
     * Releases the ad views before the activity goes away. The Facebook interstitial's static
     * field is also cleared, so a later instance starts from null.
     */
    @Override
    public void onDestroy() {

        // Destroy an AdView before activity destruction

        if (mAdView != null) {
            mAdView.destroy();
        }

        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }
        if (interstitialAds != null) {
            interstitialAds.destroy();
            interstitialAds = null;
        }

        super.onDestroy();
    }

    /**
     * Destroys any previous banner first so only one Facebook banner is attached. The placement id
     * comes from the "bannermainrs" setting, and the activity's own callbacks receive its events.
     */
    private void loadAdView() {
        // Instantiate an AdView object.
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }
        bannerAdView = new AdView(getApplicationContext(), prf.getString("bannermainrs"), com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        // Add the ad view to your activity layout
        bannerAdContainer.addView(bannerAdView);


        // Set the listener for the ad
        bannerAdView.setAdListener(this);

        // Request an ad
        bannerAdView.loadAd();

    }


    @Override
    public void onError(Ad ad, AdError adError) {
        // Logs only errors from this activity's banner.
        if (ad == bannerAdView) {
            System.out.println("Sam_bannerfailed to load: " + adError.getErrorMessage());
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (ad == bannerAdView) {
            System.out.println("Sam_banner banner onAdLoaded");
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {
        System.out.println("Sam_bannerbanner onLoggingImpression");
    }



    /**
     * Replaces any earlier Facebook interstitial with a new one using the "interstitialmains" id.
     * The listener is set before loadAd so load results reach it. Each dismissal reloads the ad
     * until calldirect swaps in its own listener.
     */
    private void loadInterstitialAdView() {


        if (interstitialAds != null) {
            interstitialAds.destroy();
            interstitialAds = null;
        }

        interstitialAds = new InterstitialAd(this, prf.getString("interstitialmains"));
        // Set listeners for the Interstitial Ad
        interstitialAds.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialAds.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if (ad == interstitialAds) {
                    System.out.println("Sam_interstrialInterstitial ad failed to load: " + adError.getErrorMessage());
                }

            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (ad == interstitialAds) {
                    // Interstitial ad is loaded and ready to be displayed
                    System.out.println("Sam_interstrialAd loaded. Click show to present!");
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                System.out.println("Sam_interstrial_onLoggingImpression");
            }
        });

        interstitialAds.loadAd();
    }


    private void initRecyclerView() {
        // Two columns, so the games appear in pairs per row.
        layoutManager = new GridLayoutManager(context, 2);



        // The RecyclerView's size does not depend on its contents, so item changes do not trigger
        // a new layout of the view itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        // A tap on a grid cell opens that game.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, (view, position) -> calldirect(position)));


    }

    /**
     * Fetches the game list in the background. doInBackground returns nothing useful; results
     * travel through the success and gameEntries fields to onPostExecute.
     */
    private class GetTrendingVideo extends AsyncTask<Void, String, String> {
        @Override
        protected String doInBackground(Void... voids) {

            // Building Parameters
            Map<String, String> hashMapData = new HashMap<>();


            // The request body carries the package name and, when the package lookup succeeds, the
            // version name. If the lookup fails, "version" is left out.
            hashMapData.put("pkg", getApplicationContext().getPackageName());
            try {

                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                hashMapData.put("version", pInfo.versionName);


            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // getting JSON Object
            JSONObject json = jsonParser.makeHttpRequest(url, "POST",
                    hashMapData);


            // Parse JSON data
            try {

                // If makeHttpRequest returns null, the call throws here, the generic catch prints
                // it, and success keeps its previous value.
                success = json.getInt(TAG_SUCCESS);

                if (success == 1) {

                    jsonarray = json.getJSONArray(TAG_RAJANR);
                    // looping through all entries
                    for (int i = 0; i < jsonarray.length(); i++) {
                        // getString throws when a key is missing. The loop then stops, but the
                        // entries parsed so far stay in gameEntries and success remains 1.
                        JSONObject obj = jsonarray.getJSONObject(i);

                        // tmp hashmap for single entry
                        HashMap<String, String> map = new HashMap<>();

                        // adding each child node to HashMap key => value
                        map.put("id", obj.getString("id"));
                        map.put("title", obj.getString("title"));

                        map.put("iconimg", obj.getString("iconimg"));
                        map.put("url", obj.getString("url"));



                        // adding map to the game entries
                        gameEntries.add(map);

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }

            // The return value is ignored by onPostExecute.
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Shown before the request starts; onPostExecute hides it only on success.
            loadingSpinner.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            // onPostExecute already runs on the UI thread, so runOnUiThread runs this Runnable
            // immediately.
            runOnUiThread(new Runnable() {
                public void run() {
                    if (success == 1) {

                        // Resets the ad counters for this run. Example with NATIVE_ADS_FREQUENCY 4
                        // and NATIVE_ADS_FREQUENCY_MAX 3: after the 4th game, item is 4 and
                        // item_max is 1, so an ad is added and item_max becomes 2. After the 8th
                        // game a second ad makes item_max 3. At the 12th game, 3 < 3 fails, and
                        // item then grows past 4, so no more ads appear.
                        item = 0;
                        item_max = 1;
                        for (int i = 0; i < gameEntries.size(); i++) {



                            Story d = new Story();
                            d.setGameid(gameEntries.get(i).get("id"));
                            d.setTitle(gameEntries.get(i).get("title"));
                            d.setIconimg(gameEntries.get(i).get("iconimg"));
                            d.setUrl(gameEntries.get(i).get("url"));


                            // gameEntries is never cleared, so each entry is copied into storyList
                            // exactly once per run of this task.
                            storyList.add(d);



                            // insert a native ad after every NATIVE_ADS_FREQUENCY items, up to NATIVE_ADS_FREQUENCY_MAX
                            if (prf.getString("native_ads_enabled").equalsIgnoreCase("yes")) {

                                item = item + 1;
                                // Both settings are parsed again for each game. A non-numeric
                                // value throws NumberFormatException, and nothing in this Runnable
                                // catches it.
                                if (item == Integer.parseInt(prf.getString("NATIVE_ADS_FREQUENCY")) &&
                                        item_max < Integer.parseInt(prf.getString("NATIVE_ADS_FREQUENCY_MAX"))) {
                                    item = 0;
                                    item_max = item_max + 1;



                                    // A Facebook slot is marked view type 2 and an AdMob slot view
                                    // type 1. Any other "native" value adds no entry, but the
                                    // counters have still been advanced.
                                    if (prf.getString("native").equalsIgnoreCase("fb")) {
                                        Story adEntry = new Story();
                                        adEntry.setViewType(2);

                                        storyList.add(adEntry);
                                    } else if (prf.getString("native").equalsIgnoreCase("admob")) {
                                        Story adEntry = new Story();
                                        adEntry.setViewType(1);

                                        storyList.add(adEntry);
                                    }
                                }
                            }



                            // Called once per game inside the loop rather than once after it.
                            mAdapter.notifyDataSetChanged();



                        }


                        // Reached only when success is 1. On failure the toast appears and the
                        // spinner stays visible.
                        loadingSpinner.setVisibility(View.GONE);

                    } else {
                        Toast.makeText(context, "Something went wrong. Try again!", Toast.LENGTH_LONG).show();
                    }


                }
            });
        }

    }

}
