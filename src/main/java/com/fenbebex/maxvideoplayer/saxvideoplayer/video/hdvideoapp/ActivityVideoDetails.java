/*
 * Shows the details of one video and starts playing it. onCreate builds a request for the id held
 * in Constant.LATEST_IDD and starts getVideoDetail. That task's onPostExecute parses the reply
 * into mVideoList and mVideoListRelated, then calls setResultSlider to fill the screen, save a
 * "recent" row and wire the play button. The play button picks a player activity from the video
 * type. For local and server videos and YouTube ids, an AdMob or Audience Network interstitial may
 * be shown first, as chosen by the "interstitial" preference. itemVideo stays null until the load
 * finishes, so the menu handlers check it before use. Constant.LATEST_IDD is shared state: it is
 * read at creation and by the favourite menu, and onResume sets it back to this video's id.
 */
package com.fenbebex.maxvideoplayer.saxvideoplayer.video.hdvideoapp;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbebex.maxvideoplayer.saxvideoplayer.PrefManager;
import com.fenbebex.maxvideoplayer.saxvideoplayer.R;
import com.fenbebex.maxvideoplayer.saxvideoplayer.startactivity;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.adapter.RelatedAdapter;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.favorite.DatabaseHelper;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.favorite.RecentDatabaseHelper;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.item.ItemMostView;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.util.API;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.util.Constant;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.util.ItemOffsetDecoration;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.util.JsonUtils;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.youtube.YoutubePlay;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityVideoDetails extends AppCompatActivity {

    Toolbar toolbar;
    DatabaseHelper databaseHelper;
    WebView webViewDesc;
    TextView textViewTitle, textViewView,text_cat;
    /**
     * The video on screen, taken from mVideoList element 0 by setResultSlider. It stays null when
     * there is no network or no usable reply, and the share, favourite-add and onResume code check
     * for that.
     */
    ItemMostView itemVideo;
    /**
     * mVideoList collects every entry of the reply's "HD_VIDEO" array, but only element 0 is
     * shown. mVideoListRelated collects the "related" entries of all of them and is the list
     * handed to RelatedAdapter.
     */
    ArrayList<ItemMostView> mVideoList,mVideoListRelated;
    RecyclerView recyclerViewRelatedVideo;
    ImageView imageViewPlay, imageViewVideo;
    View home_view_2;
    ProgressBar progressBar;
    RelatedAdapter relatedAdapter;
    LinearLayout linearLayoutMain;
    boolean isNotification;
    JsonUtils jsonUtils;
    Menu menu;
    RecentDatabaseHelper recentDatabaseHelper;
    TextView text_show;
    /**
     * expandButton shows the full WebView description and expandButtonLess goes back to the short
     * text. Only one of the two is visible at a time once setResultSlider has run.
     */
    Button expandButton, expandButtonLess;

    private static final String TAG_WHATSAPP_COUNTER = "whatsapp_counter";
    public static final int ADMOB_INTERSTITIAL_FREQUENCY = 3;
    public static final int WHATSAPP_SHARE_FREQUENCY = 3;
    private static int sInterstitialCounter = 1;
    public static int sWhatsappCounter = 1;

    /**
     * Wraps the base context with ViewPump before any view is inflated, so its inflation
     * interceptors also apply to this activity's layout. This cannot wait until onCreate.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    LinearLayout adLayout;
    private AdRequest adRequest;
    private LinearLayout bannerAdContainernew, bannerAdContainer;
    private com.google.android.gms.ads.AdView mAdView,mAdViewnew;
    private AdView bannerAdViewnew, bannerAdView;

    /**
     * Both are static and reset by every onCreate. They hold the application context, which
     * outlives this activity, and a PrefManager built on it whose string keys pick the ad networks
     * and unit ids.
     */
    public static Context context;
    public static PrefManager prf;


    /**
     * Static, so the interstitial made by the most recent onCreate is what every instance's play
     * handler sees. Which one is created depends on the "interstitial" preference ("admob" or
     * "fb", compared without case). With any other value neither is created here.
     */
    public static com.google.android.gms.ads.InterstitialAd mInterstitialAdr;
    public static InterstitialAd interstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sx_activity_video_detail);

        // The Audience Network SDK is initialised before any of its ads (the banner or the
        // interstitial below) are created.
        AudienceNetworkAds.initialize(this);

        context = getApplicationContext();
        prf = new PrefManager(context);


        // AdMob is initialised with the app id from preferences only when one is stored.
        if(!"".equals(prf.getString("app_id_ad_unit_id"))) {
            MobileAds.initialize(ActivityVideoDetails.this, prf.getString("app_id_ad_unit_id"));
        }


        bannerAdContainer = findViewById(R.id.banner_container_start);

        // An AdRequest is built whenever either ad slot uses AdMob. The AdMob interstitial branch
        // below implies this condition, so requestNewInterstitial always has a request to load
        // with.
        if(prf.getString("banner").equalsIgnoreCase("admob") || prf.getString("interstitial").equalsIgnoreCase("admob")) {
            adRequest = new AdRequest.Builder().build();
        }

        // Creates the AdMob interstitial with the "interstitialmain" unit id and starts the first
        // load. The listener reloads after each close, so a later tap can find a loaded ad. The
        // play handler later replaces this listener with one that also opens the player.
        if(prf.getString("interstitial").equalsIgnoreCase("admob")) {
            mInterstitialAdr = new com.google.android.gms.ads.InterstitialAd(this);
            System.out.println("ID" + prf.getString("interstitialmain"));
            mInterstitialAdr.setAdUnitId(prf.getString("interstitialmain"));
            mInterstitialAdr.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    System.out.println("google_alex" + adError);
                }
            });
            requestNewInterstitial();
        }

        // The Audience Network interstitial shares the "interstitialmain" unit id and is loaded
        // once here. After that it is reloaded only from the play handler's dismissal callback.
        if (prf.getString("interstitial").equalsIgnoreCase("fb")) {
            interstitialAd = new InterstitialAd(this, prf.getString("interstitialmain"));
            interstitialAd.loadAd();
        }


        jsonUtils = new JsonUtils(this);
        jsonUtils.forceRTLIfSupported(getWindow());

        mVideoList = new ArrayList<>();
        mVideoListRelated = new ArrayList<>();

        databaseHelper = new DatabaseHelper(this);
        recentDatabaseHelper = new RecentDatabaseHelper(this);

        webViewDesc = findViewById(R.id.web_desc);
        textViewTitle = findViewById(R.id.text);
        textViewView = findViewById(R.id.text_view);
        imageViewPlay = findViewById(R.id.image_play);
        imageViewVideo = findViewById(R.id.image);
        linearLayoutMain = findViewById(R.id.lay_main);
        text_cat = findViewById(R.id.text_cat_name);
        progressBar = findViewById(R.id.progressBar);
        adLayout = findViewById(R.id.ad_view);
        recyclerViewRelatedVideo = findViewById(R.id.rv_most_video);

        // A horizontal list of related videos. Nested scrolling is off, so the list does not take
        // part in a parent's nested scroll. The item decoration adds the R.dimen.item_offset
        // spacing around items.
        recyclerViewRelatedVideo.setHasFixedSize(false);
        recyclerViewRelatedVideo.setNestedScrollingEnabled(false);
        recyclerViewRelatedVideo.setLayoutManager(new LinearLayoutManager(ActivityVideoDetails.this, LinearLayoutManager.HORIZONTAL, false));
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerViewRelatedVideo.addItemDecoration(itemDecoration);

        home_view_2 = findViewById(R.id.home_view_2);
        // The isRTL string resource must be exactly "true" to choose the right-side shadow. Any
        // other value gives the left-side one.
        if (getResources().getString(R.string.isRTL).equals("true")) {
            home_view_2.setBackgroundResource(R.drawable.bg_gradient_home_shadow_white_right);
        } else {
            home_view_2.setBackgroundResource(R.drawable.bg_gradient_home_shadow_white_left);
        }

        // Set when the screen is opened from a notification. This hides the AdMob banner and makes
        // Back go to MainActivity instead of the previous screen.
        isNotification = getIntent().getBooleanExtra("isNotification", false);


        // With banner type "admob", no banner is requested when opened from a notification. Any
        // other banner type always uses the Audience Network banner, notification or not.
        if (Constant.SAVE_BANNER_TYPE.equals("admob")) {
            if(!isNotification) {
                if (JsonUtils.personalization_ad) {
                    JsonUtils.showPersonalizedAds(adLayout, ActivityVideoDetails.this);
                } else {
                    JsonUtils.showNonPersonalizedAds(adLayout, ActivityVideoDetails.this);
                }
            }
        } else {
            JsonUtils.showNonPersonalizedAdsFB(adLayout, ActivityVideoDetails.this);
        }



        // Builds the request body: Gson turns a fresh API object's fields into JSON, the method
        // name and video id are added, and the JSON text is Base64-encoded with API.toBase64. With
        // no network no task starts, the progress bar is never shown and itemVideo stays null.
        JsonObject object = new Gson().toJsonTree(new API()).getAsJsonObject();
        object.addProperty("method_name", "get_single_video");
        object.addProperty("video_id", Constant.LATEST_IDD);

        if (JsonUtils.isNetworkAvailable(ActivityVideoDetails.this)) {
            new getVideoDetail(API.toBase64(object.toString())).execute("https://api-host.example/adminpanel/api.php");
        }

        // These lookups run after the task is started but before it can use them: onPostExecute
        // runs on the main thread, which is busy with onCreate until it returns.
        text_show = findViewById(R.id.text_show);
        expandButton = findViewById(R.id.expandButton);
        expandButtonLess = findViewById(R.id.expandButtonLess);

    }

    /**
     * Requires mVideoList to be non-empty. onPostExecute checks this before calling. Each call
     * adds new click listeners and a new adapter for the current itemVideo.
     */
    private void setResultSlider() {
        itemVideo = mVideoList.get(0);
        textViewTitle.setText(itemVideo.getVideoName());

        // total_views must hold a decimal integer, since Integer.parseInt throws
        // NumberFormatException on anything else.
        textViewView.setText(JsonUtils.Format(Integer.parseInt(itemVideo.getViewC()))+" (" + getResources().getString(R.string.views_text) + ")");


        // The WebView is made transparent so the screen background shows through, and it does not
        // take focus.
        webViewDesc.setBackgroundColor(Color.TRANSPARENT);
        webViewDesc.setFocusableInTouchMode(false);
        webViewDesc.setFocusable(false);
        WebSettings webSettings = webViewDesc.getSettings();
        webSettings.setDefaultFontSize(14);
        webViewDesc.getSettings().setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);
        String htmlText = itemVideo.getDescription();


        // Grey text by default, and white when the application's night mode is on.
        String fontColor = "#6D6D6D;";

        if (MyApplication.getInstance().isNightModeEnabled()){
            fontColor = "#FFFFFF;";
        }

        // Builds the page head: text direction from the isRTL resource, the Montserrat font from
        // the app assets for all elements, a 13px size with 1.6 line height, and images capped at
        // the view's width.
        String htmlHead = "<html dir=" + (Boolean.parseBoolean(getResources().getString(R.string.isRTL)) ? "rtl" : "ltr") +
                "><head><style type=\"text/css\">" +
                "@font-face {" +
                "font-family: MyFont;" +
                "src: url(\"file:///android_asset/fonts/Montserrat-Medium_0.otf\")}" +
                "body,* {" +
                "font-family: MyFont; " +
                "color:" + fontColor +
                "; font-size: 13px;" +
                "line-height:1.6}" +
                "img{max-width:100%;height:auto; border-radius: 3px;}</style></head></html>";

        // The full description is rendered as HTML in the WebView, which is shown only after
        // expandButton is tapped.
        webViewDesc.loadDataWithBaseURL("", htmlHead + "<div>" + htmlText + "</div>", "text/html", "utf-8", null);

        // The collapsed form: the same description turned into styled text by Html.fromHtml, with
        // expandButton shown beneath it.
        text_show.setText(Html.fromHtml(itemVideo.getDescription()));
        text_cat.setText(itemVideo.getCategoryName());
        text_show.setVisibility(View.VISIBLE);
        expandButton.setVisibility(View.VISIBLE);

        // Swaps the short text for the full WebView and swaps the two buttons. The listener at
        // expandButtonLess undoes exactly these four changes.
        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show the hidden text and the "Show Less" button
                webViewDesc.setVisibility(View.VISIBLE);
                text_show.setVisibility(View.GONE);
                expandButton.setVisibility(View.GONE);
                expandButtonLess.setVisibility(View.VISIBLE);
            }
        });

        expandButtonLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hide the additional text and show the "Show More" button
                webViewDesc.setVisibility(View.GONE);
                text_show.setVisibility(View.VISIBLE);
                expandButton.setVisibility(View.VISIBLE);
                expandButtonLess.setVisibility(View.GONE);
            }
        });


        // Picks the thumbnail. Server-hosted and embedded videos use the thumbnail URL from the
        // reply. YouTube videos load YouTube's maxresdefault image for getVideoId(). Any other
        // type leaves the image view as the layout set it.
        switch (itemVideo.getType()) {
            case "local":
            case "server_url":
            case "embeded_code":
                Picasso.get().load(itemVideo.getImageUrl()).placeholder(R.drawable.placeholder_big).into(imageViewVideo);
                break;
            case "youtube":
                Picasso.get().load("http://img.youtube.com/vi/" + itemVideo.getVideoId() + "/maxresdefault.jpg").placeholder(R.drawable.placeholder_big).into(imageViewVideo);
                break;
            default:
        }

        // Shows an interstitial (if configured and loaded) before opening the player
        imageViewPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes by video type. "local" and "server_url" open ActivityServerVideo with the
                // URL and title. "youtube" opens YoutubePlay with the video id only.
                // "embeded_code" opens EmdedeViewActivity with no ad. Any other type does nothing
                // on tap.
                switch (itemVideo.getType()) {
                    case "local":
                    case "server_url":
                        // AdMob path: a non-cancelable "Loading" dialog stays up for 2000 ms and
                        // its dismissal makes the choice. When startactivity.isInterstitialDue()
                        // is true and an ad is loaded, the ad is shown and the player opens only
                        // when it closes. Otherwise the player opens at once.
                        if (prf.getString("interstitial").equalsIgnoreCase("admob")) {
                            try {
                                final ProgressDialog dialog = new ProgressDialog(ActivityVideoDetails.this);
                                dialog.setTitle("Loading...");
                                dialog.setMessage("Please Wait");
                                dialog.setIndeterminate(true);
                                dialog.setCancelable(false);
                                dialog.show();
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        if(startactivity.isInterstitialDue()) {
                                            if (mInterstitialAdr.isLoaded()) {
                                                mInterstitialAdr.show();
                                                // Replaces the listener from onCreate for this
                                                // showing. It keeps the reload on close, so the next
                                                // tap can still find a loaded ad, and adds the
                                                // player start.
                                                mInterstitialAdr.setAdListener(new AdListener() {
                                                    @Override
                                                    public void onAdClosed() {
                                                        requestNewInterstitial();
                                                        Intent startNewActivity = new Intent(ActivityVideoDetails.this, ActivityServerVideo.class);
                                                        startNewActivity.putExtra("id", itemVideo.getVideoUrl());
                                                        startNewActivity.putExtra("title", itemVideo.getVideoName());
                                                        startActivity(startNewActivity);
                                                    }
                                                });
                                            } else {
                                                Intent startNewActivity = new Intent(ActivityVideoDetails.this, ActivityServerVideo.class);
                                                startNewActivity.putExtra("id", itemVideo.getVideoUrl());
                                                startNewActivity.putExtra("title", itemVideo.getVideoName());
                                                startActivity(startNewActivity);
                                            }
                                        }else{
                                            Intent startNewActivity = new Intent(ActivityVideoDetails.this, ActivityServerVideo.class);
                                            startNewActivity.putExtra("id", itemVideo.getVideoUrl());
                                            startNewActivity.putExtra("title", itemVideo.getVideoName());
                                            startActivity(startNewActivity);
                                        }
                                    }
                                });
                                // The Timer fires once after 2000 ms and dismisses the dialog,
                                // which runs the OnDismissListener above. That listener is the
                                // only place the player is started on this path.
                                new Timer().schedule(new TimerTask() {

                                    public void run() {
                                        dialog.dismiss();
                                    }
                                }, 2000);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (prf.getString("interstitial").equalsIgnoreCase("fb")) {
                            // The dialog and ad step happen only when the Audience Network ad is
                            // loaded and not invalidated. Otherwise the player opens at once,
                            // below.
                            if (interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {

                                final ProgressDialog dialog = new ProgressDialog(ActivityVideoDetails.this);
                                dialog.setTitle("Loading...");
                                dialog.setMessage("Please Wait");
                                dialog.setIndeterminate(true);
                                dialog.setCancelable(false);
                                dialog.show();
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        if(startactivity.isInterstitialDue()) {
                                            interstitialAd.show();
                                            interstitialAd.setAdListener(new InterstitialAdListener() {
                                                // Set once the ad has been dismissed. After that
                                                // onError ignores errors, since they come from the
                                                // reload started in onInterstitialDismissed.
                                                boolean dismissed;

                                                @Override
                                                public void onError(Ad ad, AdError adError) {
                                                    // The ad could not be shown: open the player all the same. An error after the
                                                    // dismissal comes from the reload, and the player is open by then.
                                                    if (!dismissed) {
                                                        Intent startNewActivity = new Intent(ActivityVideoDetails.this, ActivityServerVideo.class);
                                                        startNewActivity.putExtra("id", itemVideo.getVideoUrl());
                                                        startNewActivity.putExtra("title", itemVideo.getVideoName());
                                                        startActivity(startNewActivity);
                                                    }
                                                }

                                                @Override
                                                public void onInterstitialDismissed(Ad ad) {
                                                    // The flag is set before loadAd, so any error from
                                                    // that reload is ignored by onError. The reload
                                                    // prepares an ad for the next tap, and then the
                                                    // player opens.
                                                    dismissed = true;
                                                    interstitialAd.loadAd();
                                                    Intent startNewActivity = new Intent(ActivityVideoDetails.this, ActivityServerVideo.class);
                                                    startNewActivity.putExtra("id", itemVideo.getVideoUrl());
                                                    startNewActivity.putExtra("title", itemVideo.getVideoName());
                                                    startActivity(startNewActivity);
                                                }

                                                @Override
                                                public void onInterstitialDisplayed(Ad ad) {

                                                }

                                                @Override
                                                public void onAdLoaded(Ad ad) {
                                                    // Fires again when the reload from
                                                    // onInterstitialDismissed completes. Here it only
                                                    // logs.
                                                    if (ad == interstitialAd) {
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
                                        }else{
                                            Intent startNewActivity = new Intent(ActivityVideoDetails.this, ActivityServerVideo.class);
                                            startNewActivity.putExtra("id", itemVideo.getVideoUrl());
                                            startNewActivity.putExtra("title", itemVideo.getVideoName());
                                            startActivity(startNewActivity);
                                        }
                                    }
                                });
                                new Timer().schedule(new TimerTask() {

                                    public void run() {
                                        dialog.dismiss();
                                    }
                                }, 2000);
                            } else {
                                Intent startNewActivity = new Intent(ActivityVideoDetails.this, ActivityServerVideo.class);
                                startNewActivity.putExtra("id", itemVideo.getVideoUrl());
                                startNewActivity.putExtra("title", itemVideo.getVideoName());
                                startActivity(startNewActivity);
                            }
                        } else {
                            Intent startNewActivity = new Intent(ActivityVideoDetails.this, ActivityServerVideo.class);
                            startNewActivity.putExtra("id", itemVideo.getVideoUrl());
                            startNewActivity.putExtra("title", itemVideo.getVideoName());
                            startActivity(startNewActivity);
                        }
                        break;
                    case "youtube":
                        // Same flow as the AdMob branch for server videos. The only difference is
                        // the target, YoutubePlay, which gets just the YouTube video id.
                        if (prf.getString("interstitial").equalsIgnoreCase("admob")) {
                            try {
                                final ProgressDialog dialog = new ProgressDialog(ActivityVideoDetails.this);
                                dialog.setTitle("Loading...");
                                dialog.setMessage("Please Wait");
                                dialog.setIndeterminate(true);
                                dialog.setCancelable(false);
                                dialog.show();
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        if(startactivity.isInterstitialDue()) {
                                            if (mInterstitialAdr.isLoaded()) {
                                                mInterstitialAdr.show();
                                                mInterstitialAdr.setAdListener(new AdListener() {
                                                    @Override
                                                    public void onAdClosed() {
                                                        requestNewInterstitial();
                                                        Intent startNewActivity = new Intent(ActivityVideoDetails.this, YoutubePlay.class);
                                                        startNewActivity.putExtra("id", itemVideo.getVideoId());
                                                        startActivity(startNewActivity);
                                                    }
                                                });
                                            } else {
                                                Intent startNewActivity = new Intent(ActivityVideoDetails.this, YoutubePlay.class);
                                                startNewActivity.putExtra("id", itemVideo.getVideoId());
                                                startActivity(startNewActivity);
                                            }
                                        }else{
                                            Intent startNewActivity = new Intent(ActivityVideoDetails.this, YoutubePlay.class);
                                            startNewActivity.putExtra("id", itemVideo.getVideoId());
                                            startActivity(startNewActivity);
                                        }
                                    }
                                });
                                new Timer().schedule(new TimerTask() {

                                    public void run() {
                                        dialog.dismiss();
                                    }
                                }, 2000);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (prf.getString("interstitial").equalsIgnoreCase("fb")) {
                            // Same Audience Network flow as for server videos, with YoutubePlay
                            // and the video id as the target.
                            if (interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                                final ProgressDialog dialog = new ProgressDialog(ActivityVideoDetails.this);
                                dialog.setTitle("Loading...");
                                dialog.setMessage("Please Wait");
                                dialog.setIndeterminate(true);
                                dialog.setCancelable(false);
                                dialog.show();
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        if(startactivity.isInterstitialDue()) {
                                            interstitialAd.show();
                                            interstitialAd.setAdListener(new InterstitialAdListener() {
                                                boolean dismissed;

                                                @Override
                                                public void onError(Ad ad, AdError adError) {
                                                    // The ad could not be shown: open the player all the same. An error after the
                                                    // dismissal comes from the reload, and the player is open by then.
                                                    if (!dismissed) {
                                                        Intent startNewActivity = new Intent(ActivityVideoDetails.this, YoutubePlay.class);
                                                        startNewActivity.putExtra("id", itemVideo.getVideoId());
                                                        startActivity(startNewActivity);
                                                    }
                                                }

                                                @Override
                                                public void onInterstitialDismissed(Ad ad) {
                                                    // As in the server-video listener, the flag is set
                                                    // before the reload so that errors from the reload
                                                    // do not open a second player.
                                                    dismissed = true;
                                                    interstitialAd.loadAd();
                                                    Intent startNewActivity = new Intent(ActivityVideoDetails.this, YoutubePlay.class);
                                                    startNewActivity.putExtra("id", itemVideo.getVideoId());
                                                    startActivity(startNewActivity);
                                                }

                                                @Override
                                                public void onInterstitialDisplayed(Ad ad) {

                                                }

                                                @Override
                                                public void onAdLoaded(Ad ad) {
                                                    if (ad == interstitialAd) {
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
                                        }else{
                                            Intent startNewActivity = new Intent(ActivityVideoDetails.this, YoutubePlay.class);
                                            startNewActivity.putExtra("id", itemVideo.getVideoId());
                                            startActivity(startNewActivity);
                                        }
                                    }
                                });
                                new Timer().schedule(new TimerTask() {

                                    public void run() {
                                        dialog.dismiss();
                                    }
                                }, 2000);

                            } else {

                                Intent startNewActivity = new Intent(ActivityVideoDetails.this, YoutubePlay.class);
                                startNewActivity.putExtra("id", itemVideo.getVideoId());
                                startActivity(startNewActivity);
                            }
                        } else {

                            Intent startNewActivity = new Intent(ActivityVideoDetails.this, YoutubePlay.class);
                            startNewActivity.putExtra("id", itemVideo.getVideoId());
                            startActivity(startNewActivity);
                        }
                        break;
                    case "embeded_code":
                        // Embedded videos skip every interstitial and open EmdedeViewActivity with
                        // the URL and title.
                        Intent startNewActivity = new Intent(ActivityVideoDetails.this, EmdedeViewActivity.class);
                        startNewActivity.putExtra("id", itemVideo.getVideoUrl());
                        startNewActivity.putExtra("title", itemVideo.getVideoName());
                        startActivity(startNewActivity);
                        break;
                    default:
                }
            }
        });

        // Adds the video to the recent list only when no row for Constant.LATEST_IDD exists yet,
        // so reopening a video does not duplicate it. The row is keyed by that global id, not by
        // itemVideo.getId(). The "rate" column gets the view count.
        ContentValues values = new ContentValues();
        if (!recentDatabaseHelper.getFavouriteByIdRecent(Constant.LATEST_IDD)) {
            values.put("id", Constant.LATEST_IDD);
            values.put("title", itemVideo.getVideoName());
            values.put("image", itemVideo.getImageUrl());
            values.put("rate", itemVideo.getViewC());
            values.put("type", itemVideo.getType());
            values.put("playid", itemVideo.getVideoId());
            values.put("time", itemVideo.getDuration());
            values.put("cname", itemVideo.getCategoryName());
            recentDatabaseHelper.addFavouriteRecent("recentfavourite", values, null);
        }


        // The adapter is attached only after parsing, when mVideoListRelated already holds all
        // related entries of the reply.
        relatedAdapter = new RelatedAdapter(ActivityVideoDetails.this, mVideoListRelated);
        recyclerViewRelatedVideo.setAdapter(relatedAdapter);


    }

    public void showToast(String msg) {
        Toast.makeText(ActivityVideoDetails.this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Keeps the menu so the favourite icon can be updated later. The icon is set from the database
     * using Constant.LATEST_IDD, which works even before the video has loaded.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sx_menuvideo, menu);
        this.menu = menu;
        isFavourite();
        return true;
    }

    /**
     * Home acts like Back, including the notification case. Share sends plain text: the title, the
     * video URL, then the share message with the package name appended.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_share:
                // Nothing to share until the video has loaded.
                if (itemVideo == null) {
                    break;
                }
                Intent mShareIntent = new Intent();
                mShareIntent.setAction(Intent.ACTION_SEND);
                mShareIntent.putExtra(Intent.EXTRA_TEXT, itemVideo.getVideoName() + "\n" + itemVideo.getVideoUrl() + "\n" + getResources().getString(R.string.share_msg) + getPackageName());
                mShareIntent.setType("text/plain");
                startActivity(mShareIntent);
                break;
            // Toggles the favourite for Constant.LATEST_IDD. Removal needs only the id and works
            // before loading. Adding needs the loaded itemVideo, so a tap before loading with no
            // favourite stored does nothing. Both branches assume the favourite item is the menu's
            // first item.
            case R.id.menu_fav:
                ContentValues values = new ContentValues();
                if (databaseHelper.getFavouriteById(Constant.LATEST_IDD)) {
                    databaseHelper.removeFavouriteById(Constant.LATEST_IDD);
                    menu.getItem(0).setIcon(R.drawable.ic_fav);
                    Toast.makeText(ActivityVideoDetails.this, getString(R.string.favourite_remove), Toast.LENGTH_SHORT).show();
                } else if (itemVideo != null) {
                    values.put("id", Constant.LATEST_IDD);
                    values.put("title", itemVideo.getVideoName());
                    values.put("image", itemVideo.getImageUrl());
                    values.put("rate", itemVideo.getViewC());
                    values.put("type", itemVideo.getType());
                    values.put("playid", itemVideo.getVideoId());
                    values.put("time", itemVideo.getDuration());
                    values.put("cname", itemVideo.getCategoryName());
                    databaseHelper.addFavourite("favourite", values, null);
                    menu.getItem(0).setIcon(R.drawable.ic_fav_hov);
                    Toast.makeText(ActivityVideoDetails.this, getString(R.string.favourite_add), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Shows the filled icon when the database has a favourite for Constant.LATEST_IDD and the
     * outline icon otherwise. Requires this.menu to be set, so it is only called from
     * onCreateOptionsMenu.
     */
    private void isFavourite() {
        if (databaseHelper.getFavouriteById(Constant.LATEST_IDD)) {
            menu.getItem(0).setIcon(R.drawable.ic_fav_hov);
        } else {
            menu.getItem(0).setIcon(R.drawable.ic_fav);
        }
    }

    /**
     * From a notification, Back starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes this
     * screen. If MainActivity is already in the task, the activities above it are cleared.
     */
    @Override
    public void onBackPressed() {

        if (!isNotification) {
            super.onBackPressed();
        } else {
            startActivity(new Intent(ActivityVideoDetails.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A related video opened from here set its own id as the open one: back here, it is this
        // video's again, so the favourite and share menu act on it.
        if (itemVideo != null) {
            // Before the load finishes itemVideo is null, so the id already in Constant.LATEST_IDD
            // is left unchanged.
            Constant.LATEST_IDD = itemVideo.getId();
        }
    }

    /**
     * Loads the next AdMob interstitial with the request built in onCreate. It is called only on
     * paths where the "interstitial" preference is "admob", after mInterstitialAdr has been
     * created.
     */
    private void requestNewInterstitial() {
        System.out.println("request");

        mInterstitialAdr.loadAd(adRequest);
    }

    // Loads the video details and its related videos from the server
    private class getVideoDetail extends AsyncTask<String, Void, String> {

        /**
         * The Base64-encoded JSON request body built in onCreate.
         */
        private String base64;

        private getVideoDetail(String base64) {
            this.base64 = base64;
        }

        /**
         * Hides the content while loading, so the screen is not seen half-filled. onPostExecute
         * always reverses both changes, whatever the result.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            linearLayoutMain.setVisibility(View.GONE);
        }

        /**
         * args[0] is the endpoint URL. The call runs off the main thread and returns whatever text
         * JsonUtils.getJSONString gives back for the endpoint and the encoded body.
         */
        protected String doInBackground(String... args) {
            return JsonUtils.getJSONString(args[0], base64);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressBar.setVisibility(View.GONE);
            linearLayoutMain.setVisibility(View.VISIBLE);

            // A null or empty reply shows the "no data" toast and leaves the content empty, with
            // itemVideo still null.
            if (result == null || result.length() == 0) {
                showToast(getString(R.string.no_data));

            } else {


                JSONObject mainJson;
                try {
                    mainJson = new JSONObject(result);
                    // Expects an "HD_VIDEO" array. Each entry becomes an item in mVideoList, and
                    // each entry's "related" array is appended to mVideoListRelated. For example,
                    // one entry with two related videos gives sizes 1 and 2. A missing key throws
                    // JSONException, and items added before it are kept.
                    JSONArray jsonArray = mainJson.getJSONArray("HD_VIDEO");


                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject objJson = jsonArray.getJSONObject(i);
                        ItemMostView objItem = new ItemMostView();
                        objItem.setId(objJson.getString("id"));
                        objItem.setCategoryId(objJson.getString("cat_id"));
                        objItem.setCategoryName(objJson.getString("category_name"));
                        objItem.setVideoUrl(objJson.getString("video_url"));
                        objItem.setVideoId(objJson.getString("video_id"));
                        objItem.setVideoName(objJson.getString("video_title"));
                        objItem.setDescription(objJson.getString("video_description"));
                        objItem.setImageUrl(objJson.getString("video_thumbnail_b"));
                        objItem.setType(objJson.getString("video_type"));
                        objItem.setViewC(objJson.getString("total_views"));
                        mVideoList.add(objItem);
                        JSONArray relatedArray = objJson.getJSONArray("related");
                        if (relatedArray.length() != 0) {
                            for (int j = 0; j < relatedArray.length(); j++) {

                                JSONObject relatedJson = relatedArray.getJSONObject(j);
                                ItemMostView relatedItem = new ItemMostView();
                                // Related items take their id from "rel_vid" and get no category
                                // id. Their other fields use the same keys as the main entry,
                                // except that the description is not read.
                                relatedItem.setId(relatedJson.getString("rel_vid"));
                                relatedItem.setCategoryName(relatedJson.getString("category_name"));
                                relatedItem.setVideoUrl(relatedJson.getString("video_url"));
                                relatedItem.setVideoId(relatedJson.getString("video_id"));
                                relatedItem.setVideoName(relatedJson.getString("video_title"));
                                relatedItem.setImageUrl(relatedJson.getString("video_thumbnail_b"));
                                relatedItem.setType(relatedJson.getString("video_type"));
                                relatedItem.setViewC(relatedJson.getString("total_views"));
                                mVideoListRelated.add(relatedItem);
                            }
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // setResultSlider reads element 0: an answer with no video shows the toast instead.
                if (mVideoList.isEmpty()) {
                    showToast(getString(R.string.no_data));
                } else {
                    setResultSlider();
                }

            }
        }
    }
}
