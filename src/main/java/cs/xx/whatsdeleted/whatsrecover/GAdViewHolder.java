/*
 * Holds one promoted-app grid item's icon, name and card views, looked up once per holder.
 * Selecting the name and setting MARQUEE ellipsizing lets a long name scroll, since a marquee runs
 * only on a selected or focused view.
 */
package cs.xx.whatsdeleted.whatsrecover;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cs.xx.whatsdeleted.R;

public class GAdViewHolder extends RecyclerView.ViewHolder {

    public TextView txt_appname;
    public ImageView appIcon;
    public RelativeLayout rel_cardList;


    public GAdViewHolder(View itemView) {
        super(itemView);

        appIcon = (ImageView) itemView.findViewById(R.id.appicon);
        txt_appname = (TextView) itemView.findViewById(R.id.appname);
        rel_cardList = (RelativeLayout) itemView.findViewById(R.id.rel_cardList);
        txt_appname.setSelected(true);
        txt_appname.setEllipsize(TextUtils.TruncateAt.MARQUEE);

    }
}
