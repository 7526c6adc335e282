/*
 * Shows a screen with one ad container and one tappable entry that leads to MainVideoFolders. The
 * stored "banner" and "interstitial" preferences, compared ignoring case, choose between the
 * Google Mobile Ads SDK ("admob") and the Audience Network SDK ("fb") for each slot. onCreate
 * builds the chosen banner in banner_container_start and preloads the chosen interstitial. A tap
 * runs a two-second wait dialog whose dismissal consults isInterstitialDue, then shows the ad and
 * navigates when it closes, or navigates at once. This class declares its own static prf, counter
 * and ad fields, which a later onCreate replaces; onDestroy releases the banners and the fb
 * interstitial.
 */
package com.fenbebex.maxvideoplayer.saxvideoplayer;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity serves as the fb banner's listener. The onError, onAdLoaded, onAdClicked and
 * onLoggingImpression methods below handle that banner, and their identity checks ignore other
 * ads.
 */
public class startactivity extends AppCompatActivity implements AdListener {

    /**
     * Google interstitial, created in onCreate only when "interstitial" is "admob". Being static,
     * it is shared by all instances and replaced by each such onCreate.
     */
    public static com.google.android.gms.ads.InterstitialAd mInterstitialAdr;
    private static final int REQUEST_WRITE_PERMISSION = 786;
    /**
     * Counts taps that reach isInterstitialDue in this class, separately from endactivity's
     * counter. It starts at 1, grows by one on every check and is never reset while the process
     * lives.
     */
    private static int sInterstitialCounter = 1;
    private static final String TAG_WHATSAPP_COUNTER = "whatsapp_counter";
    private LinearLayout linearDanceList;
    private RelativeLayout relativeHomeMain;
    public static Context context;
    public static PrefManager prf;
    /**
     * Shared fb interstitial. loadInterstitialAdView destroys and replaces it, and onDestroy
     * destroys it and sets it to null.
     */
    public static InterstitialAd interstitialAd;
    private LinearLayout bannerAdContainer;
    private LinearLayout bannerAdContainernew;
    private AdView bannerAdView;
    private AdView bannerAdViewnew;
    public static int sWhatsappCounter = 1;

    /**
     * Exists only when either preference was "admob" in onCreate. The banner load and each
     * requestNewInterstitial call reuse it.
     */
    private AdRequest adRequest;

    public static final int WHATSAPP_SHARE_FREQUENCY = 3;
    /**
     * Period used by isInterstitialDue when the stored frequency preference is empty: with 3, the
     * third, sixth and later multiples return true.
     */
    public static final int ADMOB_INTERSTITIAL_FREQUENCY = 3;

    /**
     * Google banner, built only for a "banner" value of "admob". onDestroy destroys it.
     */
    private com.google.android.gms.ads.AdView mAdView;
    private com.google.android.gms.ads.AdView mAdViewnew;
    ImageView imgClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // The permission request does not block; the ad setup below runs at once, whatever the
        // answer.
        requestPermission();
        // Runs before any fb AdView or InterstitialAd is constructed further down.
        AudienceNetworkAds.initialize(this);
        // isInterstitialDue is static and reads prf, so it can only run after some onCreate has set
        // this field.
        context = getApplicationContext();
        prf = new PrefManager(context);
        // The Google SDK is initialized only when a non-empty app id is stored. The Google ad
        // objects are built regardless.
        if (!"".equals(prf.getString("app_id_ad_unit_id"))) {
            MobileAds.initialize(this, prf.getString("app_id_ad_unit_id"));
        }

        bannerAdContainer = findViewById(R.id.banner_container_start);


        // Both the Google banner load and requestNewInterstitial pass adRequest, so it is built
        // when either one is configured.
        if (prf.getString("banner").equalsIgnoreCase("admob") || prf.getString("interstitial").equalsIgnoreCase("admob")) {
            adRequest = new AdRequest.Builder().build();
        }

        // Only this branch or the fb banner branch at the end of onCreate can match, since both
        // read the same "banner" value.
        if (prf.getString("banner").equalsIgnoreCase("admob")) {
            mAdView = new com.google.android.gms.ads.AdView(this);
            mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            mAdView.setAdUnitId(prf.getString("bannermainrs"));
            bannerAdContainer.addView(mAdView);
            mAdView.loadAd(adRequest);
        }


        // Fresh Google interstitial with the "interstitialmain" unit id. The first listener only
        // reloads after a close and prints load errors. The tap handler later replaces it with one
        // that also navigates.
        if (prf.getString("interstitial").equalsIgnoreCase("admob")) {
            mInterstitialAdr = new com.google.android.gms.ads.InterstitialAd(this);
            System.out.println("ID" + prf.getString("interstitialmain"));
            mInterstitialAdr.setAdUnitId(prf.getString("interstitialmain"));

            mInterstitialAdr.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    System.out.println("google_ferro" + loadAdError);
                }
            });
            // The load starts now, so an ad can be ready before the first tap.
            requestNewInterstitial();


        }

        relativeHomeMain = findViewById(R.id.relative_home_main);
        linearDanceList = findViewById(R.id.linear_dance_list);
        // Each tap picks its route from the current "interstitial" value and ends on
        // MainVideoFolders: straight away, after the wait dialog, or once the interstitial closes.
        linearDanceList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // On this route the dialog appears for every tap and the counter advances every
                // time, loaded or not.
                if (prf.getString("interstitial").equalsIgnoreCase("admob")) {
                    try {
                        final ProgressDialog dialog = new ProgressDialog(startactivity.this);
                        dialog.setTitle("Loading...");
                        dialog.setMessage("Please Wait");
                        dialog.setIndeterminate(true);
                        // Without a cancel option the dialog lasts the full two seconds; the timer
                        // task is its only dismissal.
                        dialog.setCancelable(false);
                        dialog.show();
                        // Attaching the listener after show() is enough, because the dismissal
                        // comes two seconds later.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                // The counter is consulted first, so a due turn without a loaded
                                // ad is spent. With frequency 3, if nothing is loaded at tap 3,
                                // the next chance is tap 6.
                                if (startactivity.isInterstitialDue()) {
                                    if (mInterstitialAdr.isLoaded()) {
                                        mInterstitialAdr.show();
                                        // This listener replaces the onCreate one, so each close
                                        // both reloads and navigates, on this tap and on later
                                        // ones.
                                        mInterstitialAdr.setAdListener(new com.google.android.gms.ads.AdListener() {
                                            @Override
                                            public void onAdClosed() {
                                                requestNewInterstitial();
                                                startActivity(new Intent(startactivity.this, MainVideoFolders.class));
                                            }

                                        });
                                    } else {
                                        startActivity(new Intent(startactivity.this, MainVideoFolders.class));
                                    }
                                } else {
                                    startActivity(new Intent(startactivity.this, MainVideoFolders.class));
                                }
                            }

                        });

                        // Close the loading dialog after two seconds
                        Timer timeLife = new Timer();
                        // The Timer thread fires this task once, 2000 ms after scheduling.
                        TimerTask tt = new TimerTask() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                // The single task is done: end the timer's thread too.
                                timeLife.cancel();
                            }
                        };
                        timeLife.schedule(tt, 2000);
                    } catch (Exception e) {
                        // Exceptions while the dialog is built, shown or scheduled are only
                        // printed.
                        e.printStackTrace();
                    }

                } else if (prf.getString("interstitial").equalsIgnoreCase("fb")) {

                    // fb route: the wait dialog and the counter check happen only for a loaded ad
                    // that is not invalidated. Otherwise the tap goes straight on and the counter
                    // does not move.
                    if (interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                        final ProgressDialog dialog = new ProgressDialog(startactivity.this);
                        dialog.setTitle("Loading...");
                        dialog.setMessage("Please Wait");
                        dialog.setIndeterminate(true);
                        dialog.setCancelable(false);
                        dialog.show();
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                // Only taps that found a valid ad reach the counter here. With
                                // frequency 3, the third such tap shows the ad.
                                if (startactivity.isInterstitialDue()) {
                                    // isAdLoaded was checked at tap time, two seconds before this
                                    // show().
                                    interstitialAd.show();
                                    // This replaces the listener from loadInterstitialAdView;
                                    // dismissing the ad reloads it and then navigates.
                                    interstitialAd.setAdListener(new InterstitialAdListener() {
                                        // Marks that the ad was dismissed, so a reload error
                                        // afterward does not start MainVideoFolders again.
                                        boolean dismissed;

                                        @Override
                                        public void onError(Ad ad, AdError adError) {
                                            // The ad could not be shown: go on all the same. An
                                            // error after the dismissal comes from the reload.
                                            if (!dismissed) {
                                                startActivity(new Intent(startactivity.this, MainVideoFolders.class));
                                            }
                                        }

                                        @Override
                                        public void onAdLoaded(Ad ad) {
                                            // Compares with the static field at callback time;
                                            // once it has been nulled or replaced, nothing is
                                            // printed.
                                            if (ad == interstitialAd) {
                                                System.out.println("Milo_interstrial" + "Ad loaded. Click show to present!");
                                            }
                                        }

                                        @Override
                                        public void onAdClicked(Ad ad) {
                                            // Ad clicked callback
                                        }

                                        @Override
                                        public void onLoggingImpression(Ad ad) {
                                            // Ad impression logged callback
                                        }

                                        @Override
                                        public void onInterstitialDismissed(Ad ad) {
                                            // Ad dismissed callback
                                            dismissed = true;
                                            // Loading again before leaving keeps the object ready
                                            // for a later tap.
                                            interstitialAd.loadAd();
                                            startActivity(new Intent(startactivity.this, MainVideoFolders.class));
                                        }

                                        @Override
                                        public void onInterstitialDisplayed(Ad ad) {
                                            // Interstitial displayed callback
                                        }
                                    });
                                } else {
                                    startActivity(new Intent(startactivity.this, MainVideoFolders.class));
                                }
                            }

                        });

                        // Close the loading dialog after two seconds
                        Timer timeLife = new Timer();
                        TimerTask tt = new TimerTask() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                // The single task is done: end the timer's thread too.
                                timeLife.cancel();
                            }
                        };
                        timeLife.schedule(tt, 2000);
                    } else {
                        startActivity(new Intent(startactivity.this, MainVideoFolders.class));
                    }

                }
                else{
                    // Values other than admob or fb skip ads and navigate immediately.
                    startActivity(new Intent(startactivity.this, MainVideoFolders.class));
                }




            }
        });


        // fb setup comes last and inside a try, so a failure is printed while the click handler
        // stays installed.
        try {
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
     * Destroys the previous shared fb interstitial, creates one with the "interstitialmain" unit
     * id, attaches a listener that prints events and reloads after each dismissal, and starts the
     * first load.
     */
    private void loadInterstitialAdView() {
        if (startactivity.interstitialAd != null) {
            startactivity.interstitialAd.destroy();
            startactivity.interstitialAd = null;
        }
        startactivity.interstitialAd = new InterstitialAd(this, prf.getString("interstitialmain"));

        // set the ad listener
        startactivity.interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

                // The identity check drops callbacks from objects no longer held in the static
                // field.
                if (ad == startactivity.interstitialAd) {
                    System.out.println("Milo_interstrialInterstitial ad failed to load: " + adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (ad == startactivity.interstitialAd) {
                    System.out.println("Milo_interstrialAd loaded. Click show to present!");


                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                System.out.println("Milo_interstrial_onLoggingImpression");
                // Ad impression logged callback
            }

            // A dismissal reloads the ad while this listener is still attached; the tap handler's
            // listener replaces it after the first show.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Ad dismissed callback
                startactivity.interstitialAd.loadAd();

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }
        });

        // Load a new interstitial.
        startactivity.interstitialAd.loadAd();
    }

    private void requestPermission() {
        // Runtime permissions exist from API 23 (M) on. Older systems grant manifest permissions
        // at install, so nothing is asked there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);
        }
    }


    /**
     * Releases the admob banner and the fb ad objects before teardown. Nulling the static field
     * stops it from holding a destroyed ad.
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }

        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }

        if (startactivity.interstitialAd != null) {
            startactivity.interstitialAd.destroy();
            startactivity.interstitialAd = null;
        }

        super.onDestroy();
    }

    /**
     * Destroys any earlier fb banner of this instance, builds a rectangle banner 250 high with the
     * "bannermainrs" unit id, adds it to banner_container_start and loads it, reporting to this
     * activity.
     */
    private void loadAdView() {

        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }

        // Instantiate an AdView object.
        bannerAdView = new AdView(getApplicationContext(), prf.getString("bannermainrs"), com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250);

        // Add the ad view to your activity layout
        bannerAdContainer.addView(bannerAdView);

        // The listener is registered before loadAd, so the first result callback is not missed.
        bannerAdView.setAdListener(this);

        // Request an ad
        bannerAdView.loadAd();
    }


    @Override
    public void onError(Ad ad, AdError error) {
        // Prints only the current bannerAdView's failures; callbacks for other ads are ignored.
        if (ad == bannerAdView) {
            System.out.println("Milo_banner" + "failed to load: " + error.getErrorMessage());
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (ad == bannerAdView) {
            System.out.println("Milo_banner" + " banner onAdLoaded");
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {
        System.out.println("Milo_banner" + "banner onLoggingImpression");
    }

    /**
     * Callers sit on admob paths only, where onCreate set up mInterstitialAdr and adRequest.
     */
    private void requestNewInterstitial() {
        System.out.println("request");
        mInterstitialAdr.loadAd(adRequest);
    }

    /**
     * Answers whether this tap shows an interstitial, and advances the counter on every call. A
     * stored non-empty ADMOB_INTERSTITIAL_FREQUENCY is parsed and used; an empty one falls back to
     * 3. The answer is true when the counter is a multiple of the period: with period 3, counters
     * 1, 2, 3, 4 give false, false, true, false. A non-numeric stored value makes Integer.parseInt
     * throw NumberFormatException.
     */
    public static boolean isInterstitialDue() {
        boolean bool = false;
        if (!"".equals(prf.getString("ADMOB_INTERSTITIAL_FREQUENCY"))) {
            if (Integer.parseInt(prf.getString("ADMOB_INTERSTITIAL_FREQUENCY")) > 0) {
                if (sInterstitialCounter % Integer.parseInt(prf.getString("ADMOB_INTERSTITIAL_FREQUENCY")) == 0) {
                    bool = true;
                    sInterstitialCounter++;
                } else {
                    bool = false;
                    sInterstitialCounter++;

                }
            } else {
                // A stored period of 0 or less never makes an ad due, yet the counter still
                // increases.
                sInterstitialCounter++;
            }
        } else {
            // Empty preference: the constant period applies, so the third, sixth and later calls
            // return true.
            if (sInterstitialCounter % ADMOB_INTERSTITIAL_FREQUENCY == 0) {
                bool = true;
                sInterstitialCounter++;
            } else {
                bool = false;
                sInterstitialCounter++;

            }
        }


        return bool;
    }

}
