/*
 * Exit screen that asks the user to confirm leaving and shows a three-column grid of promoted
 * apps. The app list is kept in GTapToStart_Activity.AdData's exit list. When that list is empty,
 * AdDataExitFetch posts this package's name to the server on a worker thread, parses the JSON
 * reply into arrAdData and stores it, then builds the grid on the main thread. Tapping an app
 * reports the click in the background and opens its store page. Yes broadcasts ACTION_CLOSE and
 * finishes the task's activities, No returns to GTapToStart_Activity, and back is ignored.
 */
package cs.xx.whatsdeleted.whatsrecover;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import cs.xx.whatsdeleted.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GAdViewExitActivity extends Activity implements OnClickListener {

    private Context mContext;
    Button btnYes, btnNo;
    RecyclerView ad_exit_recycle_view;
    ListView listView;
    /**
     * Replaced in setUpButtonsAndGrid by the cached exit list; getAdDataExit appends to whatever
     * list this holds and stores it back as the cache.
     */
    ArrayList<GTapToStart_Activity.AdData> arrAdData = new ArrayList<GTapToStart_Activity.AdData>();
    /**
     * The reply's success value; only 1 leads to parsing the data array.
     */
    int success = 0;
    /**
     * Base for both server endpoints, taken from the promo.host system property when it is set.
     */
    public static final String HOST_URLLINK = System.getProperty("promo.host", "http://ads.example/prank_adservice/");
    TextView text_navigation;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tgadview_layout_exit);

        mInterstitialAd = new InterstitialAd(this);
        // The unit id is set even when ads are off; the listener and the load are added only when
        // isActive_adMob is true.
        mInterstitialAd.setAdUnitId(getString(R.string.admob_inter_id));

        if(IVMConstActivity.isActive_adMob)
        {
            mInterstitialAd.setAdListener(new AdLoadedListener());
            requestNewInterstitial();
        }

        // Must be set before setUpButtonsAndGrid(), since showing and fetching the grid use mContext.
        mContext = this;
        setUpButtonsAndGrid();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Wires Yes and No, then shows the grid. It reuses the cached list when it is non-empty and
     * fetches from the server otherwise.
     */
    private void setUpButtonsAndGrid() {

        btnYes = (Button) findViewById(R.id.btnyes);
        btnNo = (Button) findViewById(R.id.btnno);
        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);
        // Reading the cache first means a list fetched earlier in the process is shown without
        // another request.
        arrAdData = GTapToStart_Activity.AdData.getArrAdDataExit();
        if (arrAdData.size() > 0) {

            showAd();
        } else {

            new AdDataExitFetch().execute();
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.btnyes:
                Intent myIntent = new Intent("ACTION_CLOSE");
                sendBroadcast(myIntent);
                // finishAffinity finishes this activity and those below it in the task that share
                // its affinity, and needs API 16, hence the annotation on this method.
                finishAffinity();
                break;

            case R.id.btnno:
                Intent intent = new Intent(mContext, GTapToStart_Activity.class);
                // If GTapToStart_Activity is already in the back stack, CLEAR_TOP closes the
                // activities above it, this one included.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    private void callWhenAdNotVisible() {

    }

    /**
     * Overrides back with nothing, so the back key keeps the user here; the screen is left through
     * Yes, No or a store link.
     */
    @Override
    public void onBackPressed() {

    }

    private void showAd(){
        // Re-read because after a fetch the new list reaches this method only through the cache
        // set in getAdDataExit.
        arrAdData = GTapToStart_Activity.AdData.getArrAdDataExit();

        // When the list is still empty, for instance after a failed fetch, no grid is built and
        // callWhenAdNotVisible does nothing.
        if (arrAdData.size() > 0) {

            ad_exit_recycle_view = (RecyclerView) findViewById(R.id.ad_exit_recycle_view);
            ad_exit_recycle_view.setHasFixedSize(true);
            ad_exit_recycle_view.setLayoutFrozen(true);
            GridLayoutManager llm = new GridLayoutManager(this, 3);
            llm.setOrientation(GridLayoutManager.VERTICAL);
            ad_exit_recycle_view.setLayoutManager(llm);
            AdViewAdapter adViewAdapter = new AdViewAdapter(mContext, arrAdData);
            ad_exit_recycle_view.setAdapter(adViewAdapter);

            GItemClickSupport.addTo(ad_exit_recycle_view).setOnItemClickListener(
                    new GItemClickSupport.OnItemClickListener() {
                        @Override
                        public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                            // Reads arrAdData, the same list given to the adapter, so a tapped
                            // position maps to the app shown there.
                            gotoAppStore(arrAdData.get(position).getApp_name(), arrAdData.get(position).getPackage_name());
                        }
                    }
            );

        }else{
            callWhenAdNotVisible();
        }

    }

    /**
     * Must run off the main thread, since Android rejects network calls there; UpdateCounter calls
     * it from doInBackground. The reply is only logged.
     */
    private void updateCounter(String clickedpackagename) {
        String url = HOST_URLLINK + "updatedownloadcount.php";
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("frompackagename", mContext.getPackageName()));
            nameValuePairs.add(new BasicNameValuePair("clickedpackagename", clickedpackagename));
            nameValuePairs.add(new BasicNameValuePair("adtype", "2"));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            String responseBody = EntityUtils.toString(response.getEntity());
            Log.i("Response : ", "" + responseBody);
        } catch (ClientProtocolException e) {

        } catch (IOException e) {

        }
    }

    private void gotoAppStore(String appname, String packagename) {
        // Started before the store opens, so the click is reported whether the store app or the
        // browser handles the link.
        new UpdateCounter().execute(packagename);
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename)));
        } catch (ActivityNotFoundException anfe) {
            // Used when no installed app handles the store scheme, opening the same details page
            // in a browser.
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packagename)));
        }

    }


    private class UpdateCounter extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... clickedpackagename) {

            updateCounter(clickedpackagename[0]);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Runs on AdDataExitFetch's worker thread. Example: a reply with success 1 and a data array of
     * two apps adds two entries to arrAdData; any other success value adds none, and showAd then
     * finds the list empty.
     */
    private void getAdDataExit() {
        String url = HOST_URLLINK + "getalladsnew.php";
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
                    3);
            nameValuePairs.add(new BasicNameValuePair("packagename", mContext.getPackageName()));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            String responseBody = EntityUtils.toString(response.getEntity());
            Log.i("Response : ", "" + responseBody);
            JSONObject jsonObj = new JSONObject(responseBody);
            success = jsonObj.getInt("success");

            if (success == 1) {

                JSONArray jsonArray = jsonObj.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonResponse = jsonArray.getJSONObject(i);
                    String app_name = jsonResponse.getString("app_name");
                    // getString throws JSONException when app_desc is absent, ending the loop,
                    // even though the value is not kept.
                    jsonResponse.getString("app_desc");
                    String package_name = jsonResponse.getString("package_name");
                    String app_icon = jsonResponse.getString("app_icon");

                    GTapToStart_Activity.AdData adData = new GTapToStart_Activity.AdData();
                    adData.setApp_name(app_name);
                    adData.setPackage_name(package_name);
                    adData.setApp_icon(app_icon);

                    arrAdData.add(adData);
                    // Stored after every entry, so if the third item lacks package_name, the first
                    // two are already cached and shown.
                    GTapToStart_Activity.AdData.setArrAdDataExit(arrAdData);
                }
            }

        } catch (ClientProtocolException e) {

        } catch (IOException | JSONException e) {

        }
    }



    private class AdDataExitFetch extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            getAdDataExit();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // onPostExecute runs on the main thread after the fetch, which is why the grid is
            // built here and not in doInBackground.
            showAd();
        }
    }

    public class AdViewAdapter extends RecyclerView.Adapter<GAdViewHolder> {
        /**
         * Replaced by the list passed to the two-argument constructor; the no-argument constructor
         * leaves it empty.
         */
        ArrayList<GTapToStart_Activity.AdData> data = new ArrayList<GTapToStart_Activity.AdData>();

        int layoutResourceId;
        Context context;

        public AdViewAdapter() {

        }

        // Constructor.
        public AdViewAdapter(Context context, ArrayList<GTapToStart_Activity.AdData> data) {
            this.data = data;
            this.context = context;
        }

        @Override
        public GAdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new GAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tg_adview_listitem_exit, parent, false));
        }

        @Override
        public void onBindViewHolder(GAdViewHolder holder, final int position) {

            GTapToStart_Activity.AdData adData = data.get(position);
            // Loads each app's icon from its app_icon address into the holder's image, using the
            // activity's mContext.
            Picasso.with(mContext).load(adData.getApp_icon()).into(holder.appIcon);
            holder.txt_appname.setText(adData.getApp_name());
            // The size is in scaled pixels, the default unit of setTextSize.
            holder.txt_appname.setTextSize(12);

        }

        @Override
        public int getItemCount() {
            return data.size();
        }



    }

    /**
     * With ads active, shows the interstitial as soon as it loads, over the exit screen; closing
     * it leaves the user on this screen.
     */
    class AdLoadedListener extends AdListener {
        @Override
        public void onAdLoaded() {
            mInterstitialAd.show();
        }

        @Override
        public void onAdClosed() {

        }
    }

}
