/*
 * Gathers helpers for the online videos screens: a connectivity check, the catalogue POST built on
 * JSONParser, short view-count formatting, optional right-to-left layout, and banner ad setup. The
 * network call runs on the calling thread until the reply arrives and turns any failure into an
 * empty string. The banner helpers create an ad view, add it to the given layout and start loading
 * it, taking the ad unit id from stored settings through PrefManager.
 */
package com.fenbebex.maxvideoplayer.saxvideoplayer.video.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.fenbebex.maxvideoplayer.saxvideoplayer.PrefManager;
import com.fenbebex.maxvideoplayer.saxvideoplayer.R;
import com.fenbebex.maxvideoplayer.saxvideoplayer.game.JSONParser;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Collections;
import java.util.Locale;

import org.json.JSONObject;

public class JsonUtils {

    /**
     * Whether the admob banner may use a personalised request.
     */
    public static boolean personalization_ad = false;

    private final Context context;

    public JsonUtils(Context context) {
        this.context = context;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, hence the null check before
        // isConnected.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Posts the form field data=base64 to the url and returns the JSON answer as text, or "" when
     * the request fails.
     */
    public static String getJSONString(String url, String base64) {
        // A one-entry form, so the body is data= followed by the URL-encoded Base64 text.
        JSONObject json = new JSONParser().makeHttpRequest(url, "POST", Collections.singletonMap("data", base64));
        // Re-serialises the parsed object rather than returning the raw body.
        return json == null ? "" : json.toString();
    }

    /**
     * Short view counts: 999, 1.5K, 2.3M.
     */
    public static String Format(int number) {
        // Counts below 1000, negatives included, are returned unchanged.
        if (number < 1000) {
            return String.valueOf(number);
        }
        String[] units = {"K", "M", "B"};
        double value = number;
        int unit = -1;
        // Divides by 1000 at most three times, so larger values stay in B: 2147483647 becomes
        // 2.147 and shows "2.1B".
        while (value >= 1000 && unit < units.length - 1) {
            value /= 1000;
            unit++;
        }
        // Truncates rather than rounds: 1999 becomes 1.999, floors to 1.9 and shows "1.9K", and
        // 999999 shows "999.9K", not "1M"; 1000 gives "1.0", whose ".0" is dropped for "1K".
        String text = String.format(Locale.ROOT, "%.1f", Math.floor(value * 10) / 10);
        return (text.endsWith(".0") ? text.substring(0, text.length() - 2) : text) + units[unit];
    }

    public void forceRTLIfSupported(Window window) {
        // Only the exact text "true" in the isRTL resource switches the layout; otherwise the
        // direction is left as it is.
        if (context.getResources().getString(R.string.isRTL).equals("true")) {
            window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    public static void showPersonalizedAds(LinearLayout linearLayout, Activity activity) {
        // Both admob entry points build the same request, so choosing between them changes
        // nothing.
        showAdmobBanner(linearLayout, activity);
    }

    /**
     * The stand-in ads SDK has no request extras, so the non-personalised request is the plain
     * one.
     */
    public static void showNonPersonalizedAds(LinearLayout linearLayout, Activity activity) {
        showAdmobBanner(linearLayout, activity);
    }

    private static void showAdmobBanner(LinearLayout linearLayout, Activity activity) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.LARGE_BANNER);
        // Reads the key "bannermains" from stored settings; an unset key passes "" as the ad unit
        // id.
        adView.setAdUnitId(new PrefManager(activity).getString("bannermains"));
        // The view is attached before loadAd, so the banner shows in the layout as soon as an ad
        // arrives.
        linearLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void showNonPersonalizedAdsFB(LinearLayout linearLayout, Activity activity) {
        // Reads the placement id from the stored key "bannermainrs" and uses the fixed 50dp banner
        // height.
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity, new PrefManager(activity).getString("bannermainrs"), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        linearLayout.addView(adView);
        adView.loadAd();
    }
}
