/*
 * Binds TitleModel items to title rows and, on a tap, opens ChatListActivity with the row's title
 * in the Global.NOTIFICATION_TITLE extra. When IVMConstActivity.isActive_adMob is set, each bind
 * sets up the one shared interstitial and requests an ad. If an ad has loaded when a row is
 * tapped, the ad is shown and the chat opens only after it closes. InterstitialAdClosedListener
 * finds the tapped row through pos.
 */
package cs.xx.whatsdeleted.whatsrecover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import cs.xx.whatsdeleted.R;

import java.util.ArrayList;

public class TitleListAdapter extends RecyclerView.Adapter<TitileListViewHolder>
{
    Context context;
    ArrayList<TitleModel> titles;
    /**
     * The last tapped position. The click handler writes it before showing the ad, and onAdClosed
     * reads it.
     */
    int pos;
    private InterstitialAd mInterstitialAd;
    /**
     * The context must be an Activity, because it is cast to one to start ChatListActivity.
     */
    public TitleListAdapter(Context context, ArrayList<TitleModel> titles)
    {
        this.context = context;
        this.titles = titles;

        // A single interstitial is shared by every row.
        mInterstitialAd = new InterstitialAd(this.context);
    }
    @Override
    public int getItemCount() {
        return titles.size();
    }

    @Override
    public void onBindViewHolder(TitileListViewHolder holder, final int position) {

        holder.tv_title.setText(titles.get(position).getTitle());
        holder.tv_message.setText(titles.get(position).getMessage());
        holder.tv_datetime.setText(titles.get(position).getDatetime());

        // The ad unit, listener and load request are set only when this flag is true.
        if(IVMConstActivity.isActive_adMob) {
            try {
                mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_inter_id));
                mInterstitialAd.setAdListener(new InterstitialAdClosedListener());
                requestNewInterstitial();
            } catch (Exception e) {

            }
        }

        holder.constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pos = position;

                // If no ad has loaded yet, the chat opens at once, without waiting for an ad.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }else{

                    Intent intent = new Intent(context ,ChatListActivity.class);
                    intent.putExtra(Global.NOTIFICATION_TITLE,titles.get(position).getTitle());
                    ((Activity)context).startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds a request and starts loading. isLoaded stays false until the load finishes.
     */
    private void requestNewInterstitial() {

        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();

        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);

    }
    /**
     * Opens the chat for the row at pos after the ad is dismissed, then starts loading the next
     * ad.
     */
    class InterstitialAdClosedListener extends AdListener {

        @Override
        public void onAdClosed() {
            Intent intent = new Intent(context ,ChatListActivity.class);
            intent.putExtra(Global.NOTIFICATION_TITLE,titles.get(pos).getTitle());
            ((Activity)context).startActivity(intent);
            requestNewInterstitial();
        }
    }

    @Override
    public TitileListViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated without attaching to the parent, because RecyclerView adds the view itself.
        return new TitileListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.title_row, parent, false));
    }

}
