/*
 * Shows the app's about screen. onCreateView binds the views and, when a network is available,
 * builds a request by turning an API object into a Gson tree, adding method_name get_app_details
 * and Base64-encoding the JSON, then starts the getAboutUs task. That task hides the scroll view
 * behind the progress bar and fetches the response off the main thread. It then parses the
 * HD_VIDEO array into mListItem, and if any entry arrived, setResult fills the text fields, the
 * logo and an HTML description from the first entry. Without a network nothing is fetched and no
 * toast is shown.
 */
package com.fenbebex.maxvideoplayer.saxvideoplayer.video.fragment;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fenbebex.maxvideoplayer.saxvideoplayer.R;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.hdvideoapp.MyApplication;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.item.ItemAbout;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.util.API;
import com.fenbebex.maxvideoplayer.saxvideoplayer.video.util.JsonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsFragment extends Fragment {

    TextView txtAppName, txtVersion, txtCompany, txtEmail, txtWebsite, txtContact;
    ImageView imgAppLogo;
    WebView webView;
    ScrollView mScrollView;
    ProgressBar mProgressBar;
    ArrayList<ItemAbout> mListItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Opts in to onCreateOptionsMenu, where the menu is cleared so this screen shows no
        // toolbar actions.
        setHasOptionsMenu(true);

        View rootView = inflater.inflate(R.layout.sx_fragment_about_us, container, false);

        txtAppName = rootView.findViewById(R.id.text_app_name);
        txtVersion = rootView.findViewById(R.id.text_version);
        txtCompany = rootView.findViewById(R.id.text_company);
        txtEmail = rootView.findViewById(R.id.text_email);
        txtWebsite = rootView.findViewById(R.id.text_website);
        txtContact = rootView.findViewById(R.id.text_contact);
        imgAppLogo = rootView.findViewById(R.id.app_logo_about_us);
        webView = rootView.findViewById(R.id.webView);
        // Transparent, so the layout background shows behind the description.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setDefaultFontSize(14);
        mScrollView = rootView.findViewById(R.id.scrollView);

        mProgressBar = rootView.findViewById(R.id.progressBar);

        // Filled only by the response parser; setResult reads index 0.
        mListItem = new ArrayList<>();

        API obj = new API();
        // The request starts from the fields of an API instance, so whatever API carries is sent
        // along with method_name.
        JsonObject json = (JsonObject) new Gson().toJsonTree(obj);
        json.addProperty("method_name", "get_app_details");
        String base64 = API.toBase64(json.toString());
        if (JsonUtils.isNetworkAvailable(requireActivity())) {
            new getAboutUs(base64).execute("https://media-api.example/adminpanel/api.php");
        }

        return rootView;
    }

    /**
     * Non-static inner task, so it reaches the fragment's views and mListItem directly; the
     * constructor keeps the encoded request for doInBackground.
     */
    private class getAboutUs extends AsyncTask<String, Void, String> {

        String base64;

        private getAboutUs(String base64) {
            this.base64 = base64;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            // strings[0] is the endpoint given to execute; this runs on a background thread and so
            // must not touch views.
            return JsonUtils.getJSONString(strings[0], base64);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The answer can arrive after the user has left the screen: nothing is shown then.
            if (getActivity() == null) {
                return;
            }

            mProgressBar.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);

            // A null or empty response, or one with no entry, shows a toast and leaves the fields
            // untouched.
            if (s != null && s.length() != 0) {
                try {
                    JSONObject mainJson = new JSONObject(s);
                    // getJSONArray throws if HD_VIDEO is missing, and a missing key in an entry
                    // throws too; entries parsed before the exception stay in mListItem.
                    JSONArray jsonArray = mainJson.getJSONArray("HD_VIDEO");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        ItemAbout objItem = new ItemAbout();
                        objItem.setAppName(c.getString("app_name"));
                        objItem.setAppLogo(c.getString("app_logo"));
                        objItem.setAppVersion(c.getString("app_version"));
                        objItem.setAppAuthor(c.getString("app_author"));
                        objItem.setAppEmail(c.getString("app_email"));
                        objItem.setAppWebsite(c.getString("app_website"));
                        objItem.setAppContact(c.getString("app_contact"));
                        objItem.setAppDescription(c.getString("app_description"));
                        mListItem.add(objItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Checked after the try block so that a response which parsed only partly still
                // shows what was read.
                if (mListItem.isEmpty()) {
                    showToast(getString(R.string.no_data));
                } else {
                    setResult();
                }

            } else {
                showToast(getString(R.string.no_data));
            }

        }
    }

    private void setResult() {
        // Only the first entry is shown, even if the array holds several.
        ItemAbout objItem = mListItem.get(0);

        txtAppName.setText(objItem.getAppName());
        txtVersion.setText(objItem.getAppVersion());
        txtCompany.setText(objItem.getAppAuthor());
        txtEmail.setText(objItem.getAppEmail());
        txtWebsite.setText(objItem.getAppWebsite());
        txtContact.setText(objItem.getAppContact());

        // The logo file name from the server is appended to the fixed images path, and Picasso
        // loads it into the view asynchronously.
        Picasso.get()
                .load("https://media-api.example/adminpanel/images/" + objItem.getAppLogo())
                .into(imgAppLogo);

        String text = objItem.getAppDescription();
        // White text in night mode and grey otherwise, so the description matches the current
        // theme.
        String fontColor = MyApplication.getInstance().isNightModeEnabled() ? "#FFFFFF;" : "#6D6D6D;";
        String mimeType = "text/html;charset=UTF-8";
        String encoding = "utf-8";
        // The description goes into the body as raw HTML, styled with the Montserrat font read
        // from the app's assets.
        String htmlText = "<html><head>"
                + "<style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/Montserrat-Medium_0.otf\")}"
                + "body{font-family: MyFont;" + "color:" + fontColor + ";"
                + "text-align:left;line-height:1.4}"
                + "</style></head>"
                + "<body>"
                + text
                + "</body></html>";

        // Loads the HTML string itself rather than a URL; the last null leaves no history URL.
        webView.loadDataWithBaseURL(null, htmlText, mimeType, encoding, null);

    }

    public void showToast(final String msg) {
        // requireActivity throws if the fragment is detached; onPostExecute reaches this only
        // after its getActivity check.
        Toast.makeText(requireActivity(), msg, Toast.LENGTH_LONG).show();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears the items the host activity added, so this screen shows an empty options menu.
        menu.clear();
    }
}
